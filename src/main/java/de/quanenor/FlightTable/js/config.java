/*
 * Defines FlightTableApp.Config plus a helper function that the config object exposes as its unit
 * method. One class serves both roles: functionId 0 runs the top-level script and functionId 1
 * runs the unit lookup, and call dispatches on that id. The script builds a units table of
 * per-platform sizes and creates a second instance with id 1 to act as the unit function. It then
 * assigns the resulting object literal to the existing global FlightTableApp. The metadata getters
 * report parameter counts and names for each id.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class config extends NativeFunction implements Script
{
	// Returns this.units[what] for the current platform ("android" or "ios").
	private static Object unitForPlatform(config self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		// Pads a missing argument so that args[0] can always be read; a bare unit() call then uses
		// undefined for what.
		if (args.length < 1) {
			args = ScriptRuntime.padArguments(args, 1);
		}
		Object what = args[0];
		// The platform is checked again on every call through FlightTableApp.Util.isAndroid(), so
		// that global must exist when unit runs. Any falsy result selects the ios key.
		Object platformKey = 
		ScriptRuntime.toBoolean(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "Util",cx,parentScope),"isAndroid",cx, parentScope))
		? "android"
		: "ios";
		// thisObj is the object unit is called on. For example, Config.unit('searchBarPosition')
		// on Android returns units.searchBarPosition.android, which is 70dp.
		return ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(thisObj, "units",cx),what,cx, parentScope),platformKey,cx, parentScope);
	}
	
	// Builds the FlightTableApp.Config object.
	private static Object runScript(config self, Context cx, Scriptable Global, Scriptable thisObj, Object[] args)
	{
		// Declares the script's top-level names in the global scope before any of them are read.
		ScriptRuntime.initScript(self, thisObj, cx, Global, false);
		// FlightTableApp must already be defined as a global; this script only adds its Config
		// property.
		Object FlightTableApp = ScriptRuntime.name(cx, Global, "FlightTableApp");
		// The zero flags in each int array mark every value as a plain data property rather than a
		// getter or setter.
		Object units = ScriptRuntime.newObjectLiteral(new Object[] {"tableViewPosition", "searchBarPosition"}, new Object[] {ScriptRuntime.newObjectLiteral(new Object[] {"android", "ios"}, new Object[] {"64dp", "60dp"}, new int[] {0, 0}, cx, Global), ScriptRuntime.newObjectLiteral(new Object[] {"android", "ios"}, new Object[] {"70dp", "60dp"}, new int[] {0, 0}, cx, Global)}, new int[] {0, 0}, cx, Global);
		// Id 1 makes call route to unitForPlatform. Its parent scope is Global, which
		// unitForPlatform uses to resolve FlightTableApp.
		config unitFunction = new config(Global, cx, 1);
		unitFunction.enclosingFunction = self;
		// Keys and values are paired by position, so both arrays must stay in the same order. Past
		// and future day limits are 0 and 3, so flights from today through three days ahead.
		return ScriptRuntime.setObjectProp(FlightTableApp,"Config",ScriptRuntime.newObjectLiteral(new Object[] {"lang", "maxPastDays", "maxFutureDays", "units", "unit", "supportEmailAdress", "twitter_name"}, new Object[] {"de", OptRuntime.zeroObj, integerThree, units, unitFunction, "marketing@flightinfo.example", "flightinfo_news"}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, Global),cx);
		
	}
	
	/**
	 * The no-arg constructor selects id 0, the top-level script, which is what main runs.
	 */
	public config(){
		this.functionId = 0;
	}
	
	/**
	 * Creates an instance for a nested function id and sets it up as a function in the given
	 * scope.
	 */
	public config(Scriptable scope, Context cx, int id){
		this.functionId = id;
		initFunction(cx, scope);
	}
	
	private final void initFunction(Context cx, Scriptable scope){
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args){
		TiScriptRunner.main(new config(), args);
	}
	
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
	Object[] args){
		// If no top-level call is active, the call is re-entered through doTopCall so the runtime
		// context is set up first; it then comes back here.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		}
		// Any id other than 1 runs the top-level script.
		switch(functionId){
			case 1: {
				return unitForPlatform(this, cx, scope, thisObj, args);				
			} 
			default: {
				return runScript(this, cx, scope, thisObj, args);
			}
		}
	}
		
	@Override
	public final Object exec(Context cx, Scriptable scope){
		// Running as a script uses the scope as both the scope and this, with null args.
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
	
	@Override
	public int getParamAndVarCount(){
		// For id 1 there are two slots, the parameter what and the local platformKey, matching
		// getParamOrVarName.
		switch (functionId){
			case 1: return 2;
			default: return 0;
		}
	}
	
	@Override
	public int getParamCount(){
		switch (functionId){
			case 1: return 1;
			default: return 0;
		}
	}
	
	@Override
	public boolean getParamOrVarConst(int index){
		boolean val = false;
		switch (functionId){
			case 1: {
				val = false;
				switch (index) {
					default: break;
				} 
				break;
			}
			default: {
				val = false;
				switch (index) {
					default: break;
				} 
				break;
			}
		} return val;
	}
	
	@Override
	public String getParamOrVarName(int index){
		String val = null;
		switch (functionId){
			case 1: {
				val = "";
				switch (index) {
					// Index 1 is platformKey; every other index, including 0, reports what.
					case 1: val = "platformKey"; break;
					default: val = "what"; break;
				} 
				break;
			}
			default: {
				val = null;
				break;
			}
		} return val;
	}
	private int functionId;
	private config enclosingFunction;
	
	/**
	 * A single boxed 3, shared across runs, used as the maxFutureDays value.
	 */
	private static Integer integerThree = new Integer(3);
}
