/*
 * Holds an action string together with a bridge listener; both fields are public, mutable and
 * assigned from the constructor arguments.
 */
package unnamed;

import com.alibaba.security.ccrc.service.IWuKongBridge;

public class BridgeRequest {

    public String action;
    public IWuKongBridge.OnWuKongBridgeListener bridgeListener;

    public BridgeRequest(String action, IWuKongBridge.OnWuKongBridgeListener listener){
        this.action = action;
        this.bridgeListener = listener;
    }

}
