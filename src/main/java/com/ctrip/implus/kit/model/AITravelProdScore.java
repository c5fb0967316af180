package com.ctrip.implus.kit.model;

/** Rating of an AI travel product: a score ("4.8") or, without one, a plain text. */
public class AITravelProdScore {
    public String score;
    public String normal;
}
