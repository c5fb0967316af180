package ImkitR;

/** Data binding field ids (BR) of the IM kit bindings; 0 stands for all fields. */
public final class FieldIds {
    public static final int _all = 0;
}
