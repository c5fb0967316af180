package com.ctrip.implus.kit.model;

import java.util.List;

/** Products of an AI travel card (the message's ext JSON). */
public class AITravelProds {
    public List<AITravelProd> prodList;
}
