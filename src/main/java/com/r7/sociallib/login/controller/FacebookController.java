/*
 * Drives a Facebook login: startLogin opens a Facebook read session with email permission, and
 * call reacts to each session state change. An opened session triggers a /me Graph request, whose
 * callback stores the token and Graph user in fields and starts a thread running run. That thread
 * exchanges the token for a backend user through the controller's NovasMediasAPI, fills the user
 * with Facebook data and saves it as JSON. Each completed path ends in finishLogin with a
 * LoginConstants status, which also detaches this object from the active session. The host
 * activity must forward onActivityResult so the Facebook session sees the login result.
 */
package com.r7.sociallib.login.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.commom.util.SocialLibUtil;
import com.r7.sociallib.login.model.R7UserWrapper;
import com.r7.sociallib.main.MainActivity;
import com.r7.sociallib.main.MainController;

import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

public class FacebookController extends SocialNetworkLogin implements Session.StatusCallback, Runnable{
    
    
    /**
     * Set by startLogin; finishLogin and run report through it, so it is null until startLogin
     * runs.
     */
    MainController controller;
    private FragmentActivity activity;
    private GraphUser facebookUser;
    private String oauthToken;
    private R7UserWrapper user;
    
    public FacebookController(FragmentActivity activity){
        this.activity = activity;
        
    }

    @Override
    public void startLogin(MainController controller){
        this.controller = controller;
        List<String> permissions = Arrays.asList("email");
        Session activeSession = Session.getActiveSession();
        if(activeSession!=null){
            if(MainActivity.R7Logger.isDebugEnabled()){
                MainActivity.R7Logger.debug("Facebook has ACTIVE Session");
            }

            // Registered before any branch so that state changes of an existing session reach
            // call; finishLogin removes it again.
            activeSession.addCallback(this);

            // A session that is neither open nor holding a cached token is replaced by a fresh
            // one. A session with a cached token is left as it is, with only the callback added.
            if (!activeSession.isOpened() && activeSession.getState() != SessionState.CREATED_TOKEN_LOADED) {
                if(MainActivity.R7Logger.isDebugEnabled()){
                    MainActivity.R7Logger.debug("Facebook Session is not opened");
                }
                activeSession = new Session(activity);
                Session.setActiveSession(activeSession);
                activeSession.openForRead(new Session.OpenRequest(activity).setCallback(this).setRequestCode(LoginConstants.LOGIN_WITH_FACEBOOK).setPermissions(permissions));
            } else if (activeSession.isOpened()) {
                if(MainActivity.R7Logger.isDebugEnabled()){
                    MainActivity.R7Logger.debug("Facebook Session is opened.. disconnect!");
                }
                activeSession.closeAndClearTokenInformation();
                Session.setActiveSession(null);
                finishLogin(controller, LoginConstants.STATUS_CANCEL);
            }
        } else{
            if(MainActivity.R7Logger.isDebugEnabled()){
                MainActivity.R7Logger.debug("Facebook Session is null");
            }
            activeSession = new Session(activity);
            Session.setActiveSession(activeSession);
            activeSession.openForRead(new Session.OpenRequest(activity).setCallback(this).setRequestCode(LoginConstants.LOGIN_WITH_FACEBOOK).setPermissions(permissions));
        }
    }

    @Override
    public void finishLogin(MainController controller, int result){
        Session currentSession = Session.getActiveSession();
        if(currentSession!=null) {
            // Without this removal, later state changes of the same session would call finishLogin
            // again.
            currentSession.removeCallback(this);
        }
        super.finishLogin(controller, result);
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if(MainActivity.R7Logger.isDebugEnabled()){
            MainActivity.R7Logger.debug("Session state changed to "+state);
        }
        // An open state starts the /me request. A closed state with no exception is a cancel, and
        // a closed state with an exception is an error. A state that is neither open nor closed,
        // other than OPENING, reports success.
        if (state.isOpened()) {
            if(MainActivity.R7Logger.isDebugEnabled()){
                MainActivity.R7Logger.debug("Facebook Logged in...");
            }
            makeMeRequest(session);

        } else if (state.isClosed() && exception==null) {
            if(MainActivity.R7Logger.isDebugEnabled()){
                MainActivity.R7Logger.debug("Facebook Logged out...");
            }
            finishLogin(controller, LoginConstants.STATUS_CANCEL);
        } else if (state.isClosed()) {
            if(MainActivity.R7Logger.isDebugEnabled()){
                MainActivity.R7Logger.debug("Facebook login failed...");
            }
            finishLogin(controller, LoginConstants.STATUS_ERROR);
        } else if(state!=SessionState.OPENING && state!=SessionState.CLOSED_LOGIN_FAILED){
            if(MainActivity.R7Logger.isDebugEnabled()){
                MainActivity.R7Logger.debug("Activity finished");
            }

            finishLogin(controller, LoginConstants.STATUS_OK);
        }
    }

    @Override
    public void run() {
        // Runs on the thread started by saveTokenAndRun, so the backend call below stays off the
        // Graph callback's thread.
        int resultCode = saveUserSession(LoginProviders.FACEBOOK);
        
        finishLogin(controller, resultCode);
    }
    
    private int saveUserSession(LoginProviders provider) {
        int resultCode;
        try {
            
            // Puts the token into the map returned by controller.getParams(), and that map is then
            // sent as the query parameters.
            controller.getParams().put(LoginProviders.FACEBOOK.getParams()[0], oauthToken);
            user =  controller.getNovasMediasAPI().getUserByToken(controller.getParams());
            if(user!=null){
                // The picture address is built from the Graph user id, with the large size type.
                String imageURL = "https://graph.facebook.com/"+facebookUser.getId()+"/picture?type=large";
                user.getUser().updateUser(
                                facebookUser.getId(),
                                facebookUser.getName(),
                                facebookUser.getFirstName(), 
                                facebookUser.getProperty("email").toString(),
                                imageURL,
                                oauthToken,
                                null,
                                provider,
                                null
                        );
                // The user is serialised with SocialLibUtil's Gson, which writes field names in
                // lower case with underscores.
                String jsonUser = SocialLibUtil.gson.toJson(user.getUser());
                
                if(MainActivity.R7Logger.isDebugEnabled()){
                    MainActivity.R7Logger.debug(jsonUser);
                }
                MainActivity.R7Logger.info("Logged in. Saving R7 Session...");
                super.saveSession(controller, provider, jsonUser);
                resultCode = LoginConstants.STATUS_OK;
            }
            else{
                // A null backend answer is reported as an error, and no session is saved.
                resultCode = LoginConstants.STATUS_ERROR;
                MainActivity.R7Logger.error("Request ERROR | User is NULL");
            }
        }
        catch(RetrofitError e){
            resultCode = LoginConstants.STATUS_ERROR;
            // Network errors carry no HTTP response
            if (e.getResponse() != null) {
                MainActivity.R7Logger.error("Request ERROR | Status: "+e.getResponse().getStatus());
            } else {
                MainActivity.R7Logger.error("Request ERROR | " + e.getMessage());
            }
        }
        catch(Exception e){
            // Any other exception also becomes STATUS_ERROR, so run always gets a code to pass to
            // finishLogin.
            resultCode = LoginConstants.STATUS_ERROR;
            MainActivity.R7Logger.error("Request ERROR | EXCEPTION: "+e.getMessage(), e);
        }
        return resultCode;
    }


    // Facebook Context Delegate
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Assumes an active session exists, and forwards the result so the session can finish
        // opening and fire call.
        Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        // Any result other than RESULT_OK closes the hosting activity.
        if (resultCode != Activity.RESULT_OK) {
            activity.finish();
        }
    }
    
    private void makeMeRequest(final Session session) {
        Request request = Request.newMeRequest(session,
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        // A response for a session that has since been replaced is ignored. A null
                        // user starts no save and finishes the login with an error.
                        if (session == Session.getActiveSession()) {
                            if (user != null) {
                                saveTokenAndRun(session.getAccessToken(), user);
                            } else {
                                finishLogin(controller, LoginConstants.STATUS_ERROR);
                            }
                        }
                        if (response.getError() != null) {
                            if(MainActivity.R7Logger.isDebugEnabled()) {
                                MainActivity.R7Logger.debug("FACEBOOK /ME REQUEST ERROR: " + response.getError().getErrorMessage());
                            }
                        }
                    }
                });
        Bundle params = new Bundle();
        // Limits the /me response to these profile fields; the email read while saving comes from
        // this list.
        params.putString("fields", "id,email,first_name,last_name,link,locale,name,timezone,updated_time,verified");
        request.setParameters(params);
        // The callback runs later, after this method has returned.
        request.executeAsync();
    }

    public void saveTokenAndRun(String accessToken, GraphUser facebookUser) {
        // Both fields are set before the thread starts, so run reads the values for this login.
        this.oauthToken = accessToken;
        this.facebookUser = facebookUser;
        if(MainActivity.R7Logger.isDebugEnabled()) {
            MainActivity.R7Logger.debug("FACEBOOK TOKEN received");
        }
        new Thread(this).start();
    }


    public void logout() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        // Clears the locally stored user for the Facebook provider as well as the Facebook token.
        com.r7.sociallib.login.model.Session.destroy(activity, LoginProviders.FACEBOOK);
    }

}
