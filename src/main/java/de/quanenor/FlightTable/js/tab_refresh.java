/*
 * Builds a "Neu laden" tab and reloads the app's data each time that tab gains focus. One class
 * serves four roles chosen by functionId: 0 is the top-level script, 1 the tabGroup focus
 * listener, and 2 and 3 the success and error callbacks given to
 * FlightTableApp.DataProxy.updateAll. runScript builds the window, tab and header, adds the tab to
 * tabGroup and registers an id 1 instance for "focus". When the focused tab is tab6, the listener
 * sets loading, clears the cache, resets the state date, fetches tweets and starts updateAll. Both
 * callbacks unset loading and switch back to e.previousTab; the error callback also alerts the
 * user first.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Every nested function is a new instance of this same class, told apart by functionId, and each
 * answers the metadata getters for its own role.
 */
public class tab_refresh extends NativeFunction implements Script {

    
    public static void main(String[] args) {
        TiScriptRunner.main(new tab_refresh(), args);
    }
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope, scope, null);
    }


    // functionId: 0 = script, 1 = focus listener, 2 = update success, 3 = update error
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Ids 1 to 3 run their matching handler, and any other id runs the script body; without a
        // top call, doTopCall first sets one up and re-enters here.
        return (!ScriptRuntime.hasTopCall(cx))
        ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args)
        : (functionId == 1)
        ? _tabRefreshTabFocus(this, cx, scope, thisObj, args)
        : (functionId == 2)
        ? _tabRefreshTabFocusSuccess(this, cx, scope, thisObj, args)
        : (functionId == 3)
        ? _tabRefreshTabFocusError (this, cx, scope, thisObj, args)
        : runScript(this, cx, scope, thisObj, args);
    }



    @Override
    public String getFunctionName() { 	
    		// All roles report an empty function name; default covers ids 1 to 3.
    		switch(functionId) {
    		case 0:
    		default:
    			return "";
    		}


    		}

    @Override
    public int getParamCount() {

    	// Only the focus listener, id 1, declares a parameter, the event e.
    	switch(functionId) {
    	case 0:
    		return 0;

    	case 1:
    		return 1;

    	case 2:
    		return 0;

    	default:
    		return 0;
    	}
    }
    @Override
    public int getParamAndVarCount() {
    	// The listener has one slot (e) and the callbacks have none; the script, as id 0 or any
    	// unlisted id, has two, winRefresh and tab6.
    	switch (functionId) {
    	case 1:
    		return 1;
    	case 2:
    	case 3:
    		return 0;
    	default:
    		return 2;
    	}
    }
    @Override
    public int getLanguageVersion() { return 0; }
    @Override
    public boolean getParamOrVarConst(int i) { 
    	switch(functionId) {
    	default:
    	// No slot is constant in any role, whatever the index.
    	switch (i) {  };
    	boolean result = false; return result; 
    	}
    }
    @Override
    public String getParamOrVarName(int i) { String result = null; switch(functionId) {
    case 0:
    switch (i) { case 1: result = "tab6"; break; default: result = "winRefresh"; }  break;
    case 1:
    result = "e"; break; }  return result; }

    private static Object runScript(tab_refresh self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args)
    {
        // Declares the script's variables in the scope before the bind and setName calls below.
        ScriptRuntime.initScript(self, thisObj,cx, scope, false);

        	//--winRefresh--
        	ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "winRefresh"), 
        		OptRuntime.call1(
        			ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI",cx, scope),
        			"createWindow",cx, scope),
        			ScriptRuntime.lastStoredScriptable(cx),
        			ScriptRuntime.newObjectLiteral(
        				new Object[]{"backgroundColor","navBarHidden","fullscreen",},
        				new Object[]{"#7b868c",Boolean.TRUE,Boolean.TRUE,},
        				new int[]{0,0,0,},
        				cx, scope),
        			cx, scope),
        		cx, scope, "winRefresh");
        	
        	//--winRefresh.orientationModes=[portrait]--
        	        	
        	ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope,"winRefresh"),"orientationModes",
        		OptRuntime.newArrayLiteral(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope,"Titanium"),
        				"UI", cx, scope),"PORTRAIT", cx, scope)},null,0,cx, scope),
        		 cx);
        	
        	//--tab6--
        	ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tab6"), 
        		OptRuntime.call1(
        			ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI",cx, scope),"createTab", cx, scope),
        			ScriptRuntime.lastStoredScriptable(cx),
        			ScriptRuntime.newObjectLiteral(
        				new Object[]{"icon","title","window",},
        				new Object[]{"refresh.png","Neu laden",ScriptRuntime.name(cx, scope, "winRefresh"),},
        				new int[]{0,0,0,},
        				cx, scope),
        			cx, scope),
        		cx, scope, "tab6");
        	
        	
        	// tabGroup must already resolve from the scope; it is not created here.
        	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tab6"), cx, scope);
        	// Header strip: white, 60dp high and a fixed 320dp wide, at zero offsets.
        	ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "conTitleImg"),OptRuntime.call1(
        		ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope),
        		ScriptRuntime.lastStoredScriptable(cx),
        		ScriptRuntime.newObjectLiteral(
        			new Object[]{"backgroundColor","height","width","top","left",},
        			new Object[]{"#fff","60dp","320dp",OptRuntime.zeroObj,OptRuntime.zeroObj,},
        			new int[]{0,0,0,0,0,	},
        			cx, scope),
        		cx, scope),
        		cx, scope,"conTitleImg");

        	// The same logo image and placement as the departures header, built through the Ti
        	// name.
        	ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "titleImg"),OptRuntime.call1(
        		ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createImageView", cx, scope),
        		ScriptRuntime.lastStoredScriptable(cx),
        		ScriptRuntime.newObjectLiteral(
        			new Object[]{"image","width","height","top","right",},
        			new Object[]{"img/Logo_fh_app.png","168dp","48dp","10dp","10dp",},
        			new int[]{0,0,0,0,0,	},
        			cx, scope),
        		cx, scope),
        		cx, scope,"titleImg");

        	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "conTitleImg"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "titleImg"), cx, scope);

        	// The header, with the logo added just above, goes into winRefresh.
        	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "winRefresh"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "conTitleImg"), cx, scope);



        	//--reload data when a tab gets focus
        	Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(
        		ScriptRuntime.name(cx, scope, "tabGroup"), "addEventListener", cx, scope);
        	// Read right after getPropFunctionAndThis, which stored tabGroup as the this for
        	// addEventListener, before any other lookup can replace it.
        	Scriptable tabGroup = ScriptRuntime.lastStoredScriptable(cx);
        	// The listener, with id 1, takes the script scope as its parent, so its activation can
        	// resolve tab6 and tabGroup.
        	tab_refresh onFocus = new tab_refresh(scope, cx, 1);
        	onFocus.parentScript = self;
        	// Registers the listener for "focus"; the value addEventListener returns is the
        	// script's result.
        	return OptRuntime.call2(addEventListener, tabGroup, "focus", onFocus, cx, scope);
    }

	private static Object _tabRefreshTabFocus(tab_refresh self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args) {
    
    // Builds a fresh scope that binds args to e (the name from getParamOrVarName) and has the
    // script scope as parent; every lookup in the body goes through it.
    Scriptable scriptActivation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
    // Paired with exitActivationFunction in the finally block, so the activation is popped even
    // when a call in between throws.
    ScriptRuntime.enterActivationFunction(cx, scriptActivation);
    try {
    
        // ScriptRuntime.eq is JavaScript loose equality; focus on any tab other than tab6 skips
        // the whole reload and just returns undefined.
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptActivation,"e"),"tab", cx, scriptActivation), ScriptRuntime.name(cx, scriptActivation, "tab6"))) {
        	
        	//set Loading 
        	OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptActivation, "FlightTableApp"), "FlightTable", cx, scriptActivation), "setLoading", cx, scriptActivation);
        	
        	//--FlightTableApp.FlightTable.Cache.clear()
        	OptRuntime.callProp0(ScriptRuntime.getObjectProp(
    		   ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptActivation, "FlightTableApp"), "FlightTable", cx, scriptActivation),
    		   "Cache",
    		   cx, scriptActivation),
    		   "clear", cx, scriptActivation);
        	
        	//Reset state to current date
            OptRuntime.callProp0(ScriptRuntime.getObjectProp(
    		   ScriptRuntime.name(cx, scriptActivation, "FlightTableApp"), 
    		   "State", 
    		   cx, scriptActivation),"resetToCurrentDate", cx, scriptActivation);
            
            //--fetch tweets - getTweets(FlightTableApp.Config.twitter_name)
                OptRuntime.callName(new Object[]{
                	ScriptRuntime.getObjectProp(
                		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptActivation, "FlightTableApp"), "Config", cx, scriptActivation),
                		"twitter_name",
                		cx, scriptActivation)
                		}, "getTweets", cx, scriptActivation);
             
                
                //--reload all flight data
                Callable updateAll = ScriptRuntime.getPropFunctionAndThis(
            		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scriptActivation, "FlightTableApp"), "DataProxy", cx, scriptActivation), "updateAll", cx, scriptActivation);
                // DataProxy, stored by the lookup just above, becomes this for updateAll.
                Scriptable dataProxy = ScriptRuntime.lastStoredScriptable(cx);
                // The callbacks take this call's activation as their scope, so they can still read
                // e after the listener has returned.
                tab_refresh onSuccess = new tab_refresh(scriptActivation, cx, 2);
                onSuccess.parentScript = self.parentScript;
                tab_refresh onError = new tab_refresh(scriptActivation, cx, 3);
                onError.parentScript = self.parentScript;
                // Calls updateAll(onSuccess, onError); the listener does not wait for it and
                // returns undefined right away.
                OptRuntime.call2(updateAll, dataProxy, onSuccess, onError, cx, scriptActivation);
            
            
        }

        return Undefined.instance;
    } finally {
        ScriptRuntime.exitActivationFunction(cx);
    }
    }


	private static Object _tabRefreshTabFocusSuccess(tab_refresh self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args) {
				// The parent scope is the listener activation of the focus event that started the
				// update, so e, tabGroup and the app names resolve through it.
				Scriptable parentScope = self.getParentScope();
				
				//Unset Loading.
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "FlightTable", cx, parentScope), "unsetLoading", cx, parentScope);
				
				//tabGroup.setActiveTab(e.previousTab)
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "tabGroup"), 
	                    "setActiveTab", cx, parentScope),
	                    ScriptRuntime.lastStoredScriptable(cx),
	                    ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "e"), 
	                    "previousTab", cx, parentScope), cx, parentScope);
				return Undefined.instance;
	}

	private static Object _tabRefreshTabFocusError(tab_refresh self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args) {
				// Same scope chain as the success callback, so e resolves to the event that
				// started this reload.
				Scriptable parentScope = self.getParentScope();
				
				//Unset Loading.
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "FlightTable", cx, parentScope), "unsetLoading", cx, parentScope);
				
				//Show error message
            	OptRuntime.callName(
            		new Object[]{"Die Flugdaten konnten nicht geladen werden. Bitte \u00fcberpr\u00fcfen Sie Ihre Netzwerkverbindung und versuchen Sie es erneut."}, "alert", cx, parentScope);
				
				//tabGroup.setActiveTab(e.previousTab)
            	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "tabGroup"), 
	                    "setActiveTab", cx, parentScope),
	                    ScriptRuntime.lastStoredScriptable(cx),
	                    ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "e"), 
	                    "previousTab", cx, parentScope), cx, parentScope);
				return Undefined.instance;
	}


    // top-level script function that created this nested function
    private tab_refresh parentScript;
    /**
     * Picks the role; instances made with the no-argument constructor keep 0 and run as the
     * script.
     */
    private int functionId = 0;

    /**
     * Used by main; leaves functionId at 0 and does not call initScriptFunction.
     */
    public tab_refresh() { }

    /**
     * Used for the nested functions; each id calls initScriptFunction with the given scope, which
     * becomes the function's parent scope.
     */
    public tab_refresh(Scriptable scope, Context cx, int id) {
    functionId = id;
    switch(functionId) {
	case 1:
    initTabFocus(cx, scope); break;
	case 2:
    initTabRefreshTabFocusSuccess(cx, scope); break;
    case 3:
    initTabRefreshTabFocusError(cx, scope); break;
    case 0:
    default:
    initTabRefresh(cx, scope); }
    }

    /**
     * The four init methods do the same thing; only the constructor's choice among them differs.
     */
    private final void initTabFocus(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope); }

    private final void initTabRefresh(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope); }

    private final void initTabRefreshTabFocusSuccess(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope); }
    
    private final void initTabRefreshTabFocusError(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope); }


}
