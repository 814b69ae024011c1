/*
 * Holds the claims of an access token: timing, issuer, subject, scope and client fields, plus a
 * nested user record with a home branch and tenant context. Only the expiration has a getter, and
 * the user record is attached separately through its setter.
 */
package com.zenlano.android.communications.token;

public class AccessToken {

    long exp;

    HchbMmobileUser hchbMmobileUser = null;

    public void setHchbMmobileUser(HchbMmobileUser convertJWTtoHchbMmobileUser) {
        hchbMmobileUser = convertJWTtoHchbMmobileUser;
    }


    long nbf;
    String iss;
    String sub;
    String idp;
    long authTime;
    String[] scope;
    String[] amr;
    String clientId;


    /**
     * Returns exp as stored, without any unit conversion.
     */
    public long getExpiration() {
        return exp;
    }

    public class HomeBranch {
        String name;
        String code;
        String timeZone;
    }

    public class TenantContext {
        String serverName;
        String databaseName;
    }

    public class HchbMmobileUser {
        String username;
        String nonce;
        String publicUsername;
        String serverCode;
        int agentId;
        int workerId;
        String lastName;
        HomeBranch homeBranch;
        Boolean isHchbAdmin;
        String signatureTitle;
        String firstName;
        String middleInitial;
        int applicationId;
        TenantContext tenantContext;
    }
}
