/*
 * Defines FlightTableApp.DataProxy, whose updateAll uses Titanium's HTTP client to ask a flight
 * server for the flights of FlightTableApp.State.date, then parses the answer into
 * DataProxy.flights. Each function object is an instance of this class, and functionId picks which
 * body call runs, so one class serves as the script, as updateAll and as its load handler.
 * updateAll's activation holds its callbacks. The load handler is created inside that activation,
 * so it can still call the callbacks by name after the request returns. State.date is read when
 * updateAll runs and is appended to the request URL.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Script that builds FlightTableApp.DataProxy, which fetches the flights of State.date; functionId
 * 0 runs the script body, 1 is updateAll(onSuccess, onError) and 2 is its load handler.
 */
public class data_proxy extends NativeFunction implements Script
{
	// Asks the flight server for the flights of State.date. The request's error handler is
	// onError itself.
	private static Object updateAll(data_proxy self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		// The activation holds onSuccess, onError and xhr; the load handler reaches the callbacks
		// through it.
		Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		// Entering the activation makes it the current scope, so the name lookups below find
		// onSuccess, onError and xhr. The finally block leaves it on every path, including a throw
		// from open or send.
		ScriptRuntime.enterActivationFunction(cx, activation);
		try {
			// bind finds xhr in the activation rather than the global, so each updateAll call has
			// its own client.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "xhr"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Network", cx, activation), "createHTTPClient", cx, activation), cx, activation, "xhr");
			// The load handler gets the activation as its parent scope, which is how
			// onFlightsLoaded finds onSuccess and onError after updateAll has returned.
			data_proxy onloadFunction = new data_proxy(activation, cx, 2);
			onloadFunction.enclosingFunction = self.enclosingFunction;
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "xhr"), "onload", onloadFunction, cx);
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "xhr"), "onerror", ScriptRuntime.name(cx, activation, "onError"), cx);
			// getPropFunctionAndThis stores xhr so that lastStoredScriptable can pass it as this
			// to open. Both handlers are set before open and send, so even an answer that arrives
			// at once finds them.
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "xhr"), "open", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "GET", ScriptRuntime.add("http://m.flightinfo.example/flights.json?date=", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "FlightTableApp"), "State", cx, activation), "date", cx, activation)), cx, activation);
			OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "xhr"), "send", cx, activation);
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}
	
	// Load handler: thisObj is the client. An answer that is not JSON goes to onError; otherwise
	// the parsed flights are kept in DataProxy.flights and onSuccess runs.
	private static Object onFlightsLoaded(data_proxy self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		// parentScope is updateAll's activation, handed to the constructor when the handler was
		// built.
		Scriptable parentScope = self.getParentScope();
		try {
			// The whole parsed answer replaces flights. If parsing fails, setObjectProp is never
			// reached and the previous flights stay.
			ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "DataProxy", cx, parentScope), "flights", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "JSON"), "parse", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(thisObj, "responseText", cx), cx, parentScope), cx);
		} catch (RhinoException e) {
			// onError gets no arguments on this path.
			OptRuntime.callName0("onError", cx, parentScope);
			return Undefined.instance;
		}
		// onSuccess runs only after flights is set, so it can read the new data.
		OptRuntime.callName0("onSuccess", cx, parentScope);
		return Undefined.instance;
	}
	
	// Builds the FlightTableApp.DataProxy object; flights stays null until the first load.
	private static Object runScript(data_proxy self, Context cx, Scriptable Global, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(self, thisObj, cx, Global, false);
		Object FlightTableApp = ScriptRuntime.name(cx, Global, "FlightTableApp");
		// updateAll gets Global as its parent scope, so the outer names it uses (Ti,
		// FlightTableApp, JSON) resolve there.
		data_proxy updateAllFunction = new data_proxy(Global, cx, 1);
		updateAllFunction.enclosingFunction = self;
		// FlightTableApp must already exist in Global. The new object is attached to it and also
		// returned as the script's result.
		return ScriptRuntime.setObjectProp(FlightTableApp, "DataProxy", ScriptRuntime.newObjectLiteral(new Object[] {"flights", "updateAll"}, new Object[] {null, updateAllFunction}, new int[] {0, 0}, cx, Global), cx);
	}
	
	/**
	 * Instance that runs the script body; its scope comes from the caller of exec.
	 */
	public data_proxy(){
		this.functionId = 0;
	}
	
	/**
	 * Builds a function object for body id. scope becomes the parent scope that getParentScope
	 * returns inside the bodies.
	 */
	public data_proxy(Scriptable scope, Context cx, int id){
		this.functionId = id;
		initFunction(cx, scope);
	}
	
	private final void initFunction(Context cx, Scriptable scope){
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args){
		TiScriptRunner.main(new data_proxy(), args);
	}
	
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
	Object[] args){
		// With no top call active, doTopCall sets one up and calls back into this method, so the
		// switch always runs inside a top call.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		}
		// Any id other than 1 or 2 runs the script body.
		switch(functionId){
			case 1: {
				return updateAll(this, cx, scope, thisObj, args);
			}
			case 2: {
				return onFlightsLoaded(this, cx, scope, thisObj, args);
			}
			default: {
				return runScript(this, cx, scope, thisObj, args);
			}
		}
	}
		
	@Override
	public final Object exec(Context cx, Scriptable scope){
		// As a script, the body runs with the scope itself as thisObj and no arguments; functionId
		// 0 sends it to runScript.
		return call(cx, scope, scope, null);
	}
		
	@Override
	public String getFunctionName(){ 
		switch (functionId){
			default: return "";
		}
	}
		
	@Override
	public int getLanguageVersion(){
		return 0;
	}
	
	/**
	 * updateAll declares its two parameters and the local xhr in its activation.
	 */
	@Override
	public int getParamAndVarCount(){
		switch (functionId){
			case 1: return 3;
			default: return 0;
		}
	}
	
	@Override
	public int getParamCount(){
		switch (functionId){
			// updateAll takes onSuccess and onError.
			case 1: return 2;
			default: return 0;
		}
	}
	
	@Override
	public boolean getParamOrVarConst(int index){
		return false;
	}
	
	@Override
	public String getParamOrVarName(int index){
		// For updateAll, index 0 and any index not listed give onSuccess; other ids have no names.
		String val = null;
		switch (functionId){
			case 1: {
				switch (index) {
					case 1: val = "onError"; break;
					case 2: val = "xhr"; break;
					default: val = "onSuccess"; break;
				}
				break;
			}
			default: {
				val = null;
				break;
			}
		} return val;
	}
	/**
	 * Picks the body that call runs and the metadata the getters report; 0 is the script body.
	 */
	private int functionId;
	/**
	 * The script object that created this function; the load handler gets the same one as
	 * updateAll.
	 */
	private data_proxy enclosingFunction;
}
