package com.vallalia.model.response;

/**
 * The hotel linked to a flight order card; the order list only carries it along as its own card.
 */
public class HotelRecommed implements BaseResult.BaseData {
    private static final long serialVersionUID = 1L;
}
