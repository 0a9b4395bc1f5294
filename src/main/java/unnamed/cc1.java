package unnamed;

public enum cc1 {
    ooo0oo00ooooo
}
