package com.vallalia.im.base.module;

import java.io.Serializable;

/**
 * Base of the IM records the database helpers store, one table per subclass.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
