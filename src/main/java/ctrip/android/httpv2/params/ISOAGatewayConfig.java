package ctrip.android.httpv2.params;

/** Gateway settings of SOA requests; the sub-environment goes in the "x-ctx-subenv" header. */
public interface ISOAGatewayConfig {
    String getSubEnv();
}
