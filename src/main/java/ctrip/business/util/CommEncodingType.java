package ctrip.business.util;

/**
 * How a SOTP request body and its response body are encoded. None until RequestTask resolves it
 * from the request entity; the paired names give request and response encoding.
 */
public enum CommEncodingType {
    None,
    Normal,
    UTF8,
    PB,
    Json,
    JsonPB,
    PBJson,
    SotpPB,
    PBSotp,
    SotpJson,
    JsonSotp,
    GraphQL
}
