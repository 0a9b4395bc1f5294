/*
 * Declares a single method that returns a list of Class objects, and extends ISingletonService.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

/**
 * 提供类列表的单例服务
 */
public interface ClassListService extends ISingletonService {
    List<Class<?>> getServiceClasses();
}
