/*
 * Lists the token kinds a client can request. Each kind pairs a display name, a scope template
 * whose %TOKEN_ENV% is filled per environment, a pre-request handler and the token source that
 * decides the host and body format.
 */
package com.zenlano.android.communications.token;

import com.zenlano.interfaces.ITokenCustomHandler;

public enum TokenType {
    /**
     * Every kind but VISIT_RECOMMENDATION comes from the IDP; each handler instance is created
     * once and shared by every use of its constant.
     */
    PATIENT_CARE_PLAN("CarePlan", "careplan%TOKEN_ENV%.api", new CarePlanTokenHandler(), TokenSource.IDP),
    EVV("EVV", "electronicvisitverification-%TOKEN_ENV%.api", new EvvTokenHandler(), TokenSource.IDP),
    FDB_CDN("FdbCdn", "cdnresolve%TOKEN_ENV%.api", new CDNTokenHandler(), TokenSource.IDP),
    VISIT_RECOMMENDATION("Visit Recommendation", "visitrecommendation-%TOKEN_ENV%.api", new VisitRecommendationTokenHandler(), TokenSource.TokenService);

    private String mScopeName;
    private String mName;
    private ITokenCustomHandler mCustomHandler;
    private TokenSource mTokenSource;

    private TokenType(String name, String scopeName, ITokenCustomHandler handler, TokenSource tokenSource) {
        mScopeName = scopeName;
        mName = name;
        mCustomHandler = handler;
        mTokenSource = tokenSource;
    }


    public String getScopeName() {
        return mScopeName;
    }

    public String getName() {
        return mName;
    }

    public ITokenCustomHandler getCustomHandler() {
        return mCustomHandler;
    }

    public TokenSource getmTokenSource(){
        return mTokenSource;
    }

    private static class Constants {
        public static final String API = "%.api";
    }
}
