package unnamed;

public interface ik1<R> extends aj1 {
}
