/*
 * Gets bearer tokens for a token type. It reuses an unexpired token from the user credential
 * cache, or else requests a new one through HttpTokenUtils. Each getAccessToken checks the cache,
 * then validates the cached user name, agent ID and password, plus a server code where one
 * applies. It then sets a fresh nonce, builds a form body for the IDP or the token service
 * according to the type's token source, and stores the response under the type's scope name. A
 * server code given to the constructor switches validation to the CDN rule and is the value
 * FDB_CDN bodies send.
 */
package com.zenlano.android.communications.token;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Base64;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IApplicationAPI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

public class TokenClient {
    private IApplicationAPI mAppAPI;
    private IApplication mApp;
    private int mAppID;
    /**
     * Read by both body builders and set by setNonce just before each new request, so calling a
     * builder directly reuses the last nonce, which is null before any request.
     */
    private String mNonce;
    /**
     * Null or empty selects the plain validation; a non-empty value requires the CDN checks and is
     * sent as the server code in FDB_CDN bodies.
     */
    private String mServerCode = null;
    private static final String TOKEN_CLIENT = "TokenClient";
    public static final String CLIENT = "%.client";
    private static final String CLIENT_ID ="mobile_auth.client";
    private static final String RSLDEV_CLIENT = "rsl%TOKEN_ENV%.client";
    private static final String POINTCAREDEV_CLIENT = "pointcare%TOKEN_ENV%.client";
    private static final String CDN_CLIENT = "cdnresolve%TOKEN_ENV%.client";
    private static final String IDP_SCOPE = "openid HCHB.api.scope mobile.identity";
    private static final String GRANT_TYPE = "mobile_auth";
    private final static String INVALID_TOKEN_PARAMETERS = "invalid token parameters";
    /**
     * Tokens are treated as expired this many minutes before their stated expiration.
     */
    private static final int EXPIRATION_MINUTE_BUFFER = 1;

    public TokenClient(IApplicationAPI appAPI, IApplication app, int appID){
        mAppAPI = appAPI;
        mApp = app;
        mAppID = appID;
        mServerCode = null;
    }

    public TokenClient(IApplicationAPI appAPI, IApplication app, int appID, String serverCode){
        mAppAPI = appAPI;
        mApp = app;
        mAppID = appID;
        mServerCode = serverCode;
    }

    /**
     * IDP-sourced types go to the IDP host; every other source goes to the token service host.
     */
    public String getTokenURL(TokenType commonTokenType) {
        if (commonTokenType.getmTokenSource().equals(TokenSource.IDP)){
            return mAppAPI.getIDPServiceHostURL();
        }
        return mAppAPI.getTokenServiceHostURL();
    }

    private void setNonce(){
        mNonce = UUID.randomUUID().toString();
    }

    /**
     * True only when the cached user name and password are non-empty and the agent ID is positive,
     * which are the three user values both body builders send.
     */
    private boolean validate(){
        return !(Utilities.isNullOrEmpty(mApp.getUserCredentialCache().getUsername()) ||
                mApp.getUserCredentialCache().getAgentID()<=0 ||
                Utilities.isNullOrEmpty(mApp.getUserCredentialCache().getLoginPassword()));
    }


    /**
     * Same checks as validate, plus a non-empty constructor server code.
     */
    private boolean validateForCDN(){
        return !(Utilities.isNullOrEmpty(mServerCode) ||
                Utilities.isNullOrEmpty(mApp.getUserCredentialCache().getUsername()) ||
                mApp.getUserCredentialCache().getAgentID()<=0 ||
                Utilities.isNullOrEmpty(mApp.getUserCredentialCache().getLoginPassword()));
    }

    /**
     * Returns null for a missing or empty entry and for one whose payload decodes to null or is
     * expired, so callers fall through to a new request; the key is the raw scope template, the
     * same key cacheToken writes.
     */
    private String getCachedToken(String scope, TokenType tokenType) {
        String cachedToken = mApp.getUserCredentialCache().getToken(scope);
        if (Utilities.isNullOrEmpty(cachedToken)) {
            return null;
        }
        AccessToken payload = getJSONToken(cachedToken, tokenType);
        // check if token is expired
        return tokenIsExpired(payload) ? null : cachedToken;
    }

    private boolean tokenIsExpired(AccessToken payload) {
        // The expiration is in epoch seconds, so it is scaled to milliseconds, formatted, reparsed
        // into HDateTime, moved back by the buffer and compared with now. Example: expiration
        // 12:00:00 becomes 11:59:00, so at 11:59:30 the token counts as expired; a null payload
        // also counts as expired.
        return payload == null
                || !HDateTime.valueOf(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(payload.getExpiration()*1000L)))
                        .add(GregorianCalendar.MINUTE, -EXPIRATION_MINUTE_BUFFER)
                        .after(new HDateTime());
    }

    private AccessToken getJSONToken(String token, TokenType source) {
        AccessToken result = null;
        if (!Utilities.isNullOrEmpty(token)){
            // A dotted token is read as header.payload.signature and only the middle segment is
            // decoded; a token with no dot is decoded whole.
            if (token.indexOf('.')>=0) {
                token = token.split("\\.")[1];
            }
            String decrypted = new String(Base64.decode(token), StandardCharsets.UTF_8);
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // The token source picks the payload class: the IDP payload type for IDP, the
            // token-service payload type otherwise.
            result = source.getmTokenSource() == TokenSource.IDP
                ? gson.fromJson(decrypted, HCHBIDPAccessTokenPayload.class)
                : gson.fromJson(decrypted, HCHBAccessTokenPayload.class);
        }
        return result;
    }

    /**
     * Returns a cached, unexpired token for the given type, or requests a new one.
     */
    public String getAccessToken(TokenType tokenType, HttpTokenUtils tokenUtil) throws IOException {


        String token = "";

        try {
            // A cache hit returns before any validation or network call, so an unexpired token is
            // served even if the cached credentials have since been cleared.
            String cachedToken = getCachedToken(tokenType.getScopeName(), tokenType);
            if (!Utilities.isNullOrEmpty(cachedToken)) {
                logTokenUsage("Reused cached auth token, with scope %s and source = %s, downloaded for user %s ", tokenType.getScopeName(), tokenType.getmTokenSource().toString());
                return cachedToken;
            }

            // With a constructor server code the CDN rule applies, otherwise the plain rule;
            // either failure logs and throws InvalidParameterException, which is unchecked and
            // passes through the catch below.
            if (!Utilities.isNullOrEmpty(mServerCode)){
                if (!validateForCDN()) {
                    Exception ex = new Exception(INVALID_TOKEN_PARAMETERS);
                    Logger.error(TOKEN_CLIENT, ex);
                    throw new InvalidParameterException(INVALID_TOKEN_PARAMETERS);
                }
            } else {
                if (!validate()){
                    Exception ex = new Exception(INVALID_TOKEN_PARAMETERS);
                    Logger.error(TOKEN_CLIENT, ex);
                    throw new InvalidParameterException(INVALID_TOKEN_PARAMETERS);
                }
            }

            // The nonce must be set before the body is built, since both builders read mNonce.
            setNonce();
            // This overload sends an empty server code for non-FDB_CDN types, while FDB_CDN still
            // sends the constructor's server code.
            String requestBody = getJSONByTokensource(tokenType, "");
            token = tokenUtil.getTokenStream(requestBody);

            if (!Utilities.isNullOrEmpty(tokenType.getScopeName())) {
                logTokenUsage(("User auth token, with scope %s and source = %s, downloaded for user %s "), tokenType.getScopeName(), tokenType.getmTokenSource().toString());
            }

            // cache token here so that repeated calls to the util will work correctly
            cacheToken(tokenType.getScopeName(), token);

        }catch(Exception e){
            // Only the message is logged and the same exception is rethrown; Java's precise
            // rethrow keeps it within IOException or an unchecked type, matching the throws
            // clause.
            Logger.error(TOKEN_CLIENT, e.getMessage());
            throw e;
        }

        return token;
    }



    /***
     * Returns a cached, unexpired token for the given type, or requests a new one
     * for the given server code.
     */
    public String getAccessToken(TokenType tokenType, HttpTokenUtils tokenUtil, String serverCode) throws IOException {

        String token = "";

        try {
            // use cachedToken, if unexpired
            String cachedToken = getCachedToken(tokenType.getScopeName(), tokenType);
            if (!Utilities.isNullOrEmpty(cachedToken)) {
                logTokenUsage("Reused cached auth token, with scope %s and source = %s, downloaded for user %s ", tokenType.getScopeName(), tokenType.getmTokenSource().toString());
                return cachedToken;
            }


            // Unlike the two-argument overload, this one also requires a non-empty serverCode
            // argument when there is no constructor server code; when a constructor server code
            // exists, the argument is not checked.
            if (!Utilities.isNullOrEmpty(mServerCode)){
                if (!validateForCDN()) {
                    Exception ex = new Exception(INVALID_TOKEN_PARAMETERS);
                    Logger.error(TOKEN_CLIENT, ex);
                    throw new InvalidParameterException(INVALID_TOKEN_PARAMETERS);
                }
            } else {
                if (!validate() || Utilities.isNullOrEmpty(serverCode)) {
                    Exception e = new Exception(INVALID_TOKEN_PARAMETERS);
                    Logger.error(TOKEN_CLIENT, e);
                    throw new InvalidParameterException(INVALID_TOKEN_PARAMETERS);
                }
            }

            setNonce();
            // serverCode goes into the body for non-FDB_CDN types, while FDB_CDN uses the
            // constructor value instead.
            String requestBody = getJSONByTokensource(tokenType, serverCode);
            token = tokenUtil.getTokenStream(requestBody);

            if (!Utilities.isNullOrEmpty(tokenType.getScopeName())) {
                logTokenUsage(("User auth token, with scope %s and source = %s, downloaded for user %s "), tokenType.getScopeName(), tokenType.getmTokenSource().toString());
            }

            // cache token here so that repeated calls to the util will work correctly
            cacheToken(tokenType.getScopeName(), token);
        }catch(Exception e){
            Logger.error(TOKEN_CLIENT, e.getMessage());
            throw e;
        }

        return token;
    }

    /**
     * Chooses the body layout by token source, matching the host getTokenURL picks for the same
     * type.
     */
    private String getJSONByTokensource(TokenType tokenType, String serverCode){
        return tokenType.getmTokenSource().equals(TokenSource.IDP)
                ? getIdpRequestBody(tokenType, serverCode)
                : getRequestBody(tokenType, serverCode);
    }

    /**
     * The format string must take three %s values, filled in order with the environment-resolved
     * scope, the token source name and the cached user name.
     */
    private void logTokenUsage(String s, String scope, String tokenSource ) {
        String content =
                String.format(
                        s, Utilities.getTokenProperty(scope, mAppAPI.getTokenEnvironment()),
                        tokenSource,
                        mApp.getUserCredentialCache().getUsername());

        Logger.info(TokenClient.TOKEN_CLIENT, content);
    }

    /**
     * Stores the token under the raw scope name; an empty response is still stored, but
     * getCachedToken reads it back as missing.
     */
    private void cacheToken(String scope, String token){
            mApp.getUserCredentialCache().setToken(scope, token);
    }

    /**
     * Form-encoded body for the token service. The user name and password are URL encoded. The
     * FDB_CDN type adds the client secret and uses the constructor server code; other types use
     * the serverCode argument.
     */
    public String getRequestBody(TokenType tokenType, String serverCode){
        StringBuilder body = new StringBuilder();
        body.append("grant_type=");
        body.append(GRANT_TYPE);
        body.append("&scope=");
        // The scope and client IDs are templates resolved for the current token environment by
        // Utilities.getTokenProperty.
        body.append(Utilities.getTokenProperty(tokenType.getScopeName(), mAppAPI.getTokenEnvironment()));
        body.append("&applicationId=");
        body.append(mAppID);
        body.append("&userName=");
        body.append(formEncode(mApp.getUserCredentialCache().getUsername()));
        body.append("&workerId=");
        body.append(mApp.getUserCredentialCache().getAgentID());
        body.append("&password=");
        body.append(formEncode(mApp.getUserCredentialCache().getLoginPassword()));
        body.append("&nonce=");
        body.append(mNonce);
        // The client template depends on the app ID: for 170, FDB_CDN uses the CDN client and
        // other types the point-of-care client; any other app ID uses the rsl template for every
        // type.
        if(tokenType.equals(TokenType.FDB_CDN)){
            body.append(getClientSecret());
            body.append(String.format("&client_id=%s", Utilities.getTokenProperty(mAppID == 170
                    ? CDN_CLIENT
                    : RSLDEV_CLIENT, mAppAPI.getTokenEnvironment())));
            body.append("&serverCode=");
            body.append(mServerCode);
        } else {  // default client id
            body.append(String.format("&client_id=%s", Utilities.getTokenProperty(mAppID == 170
                    ? POINTCAREDEV_CLIENT
                    : RSLDEV_CLIENT, mAppAPI.getTokenEnvironment())));

            body.append("&serverCode=");
            body.append(serverCode);
        }
        return body.toString();
    }

    /**
     * Form body for the IDP, with the user name and password URL encoded. The fixed mobile_auth
     * client_id is always sent first, and a second, type-specific client_id follows it.
     */
    public String getIdpRequestBody(TokenType tokenType, String serverCode){
        StringBuilder body = new StringBuilder();
        body.append("application_id=");
        body.append(mAppID);
        body.append("&username=");
        body.append(formEncode(mApp.getUserCredentialCache().getUsername()));
        body.append("&worker_id=");
        body.append(mApp.getUserCredentialCache().getAgentID());
        body.append("&password=");
        body.append(formEncode(mApp.getUserCredentialCache().getLoginPassword()));
        body.append("&client_nonce=");
        body.append(mNonce);
        body.append("&scope=");
        // The scope here is the fixed IDP scope list, not the token type's scope, so the type only
        // affects the second client_id and the server code.
        body.append(IDP_SCOPE);
        body.append("&grant_type=");
        body.append(GRANT_TYPE);
        body.append("&client_id=");
        body.append(CLIENT_ID);
        if(tokenType.equals(TokenType.FDB_CDN)){
            body.append(getClientSecret());
            body.append(String.format("&client_id=%s", Utilities.getTokenProperty(mAppID == 170
                    ? CDN_CLIENT
                    : RSLDEV_CLIENT, mAppAPI.getTokenEnvironment())));
            // Parameter names in this body use underscores (server_code, client_nonce, worker_id),
            // unlike the camel-case token service body.
            body.append("&server_code=");
            body.append(mServerCode);
        } else {  // default client id
            body.append(String.format("&client_id=%s", Utilities.getTokenProperty(mAppID == 170
                    ? POINTCAREDEV_CLIENT
                    : RSLDEV_CLIENT, mAppAPI.getTokenEnvironment())));
            body.append("&server_code=");
            body.append(serverCode);
        }
        return body.toString();
    }

    /**
     * URL-encodes in application/x-www-form-urlencoded form, so a space becomes + and & becomes
     * %26, while null passes through as null. UTF-8 is a charset every Java platform must support,
     * so the catch is not expected to run.
     */
    private static String formEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the CDN client secret from the system API on each call and returns it as a ready-made
     * &client_secret= parameter.
     */
    private String getClientSecret() {
        return "&client_secret=" + BasePresenter.getSystemAPI().Application().getCDNClientIdSec();
    }
}
