package ctrip.business.ipstrategyv2;

/**
 * Routing of SOTP requests to the AWS gateway. Off until an AWS IP is set.
 */
public class AWSManager {
    private static volatile String awsIP;

    public static boolean isAWSEnable() {
        return awsIP != null && awsIP.length() > 0;
    }

    public static String getAWSIP() {
        return awsIP;
    }

    public static void setAWSIP(String ip) {
        awsIP = ip;
    }
}
