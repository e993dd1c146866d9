/*
 * Defines FlightTableApp.State, which holds the two type constants, the type currently shown and
 * the date sent with flight requests. type and date both start null, and in this script only init
 * and resetToCurrentDate set them. init picks departures and then calls resetToCurrentDate, which
 * builds the date from the device clock. As with the other script classes, one class serves as the
 * body and both functions, chosen by functionId.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Script that builds FlightTableApp.State, the table type shown and the day whose flights are
 * asked for; functionId 0 runs the script body, 1 is init and 2 is resetToCurrentDate.
 */
public class state extends NativeFunction implements Script
{
	// Shows departures first and asks for today's flights.
	private static Object init(state self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		// type takes the value of the constant on thisObj, the string departures, so init must be
		// called on the State object.
		ScriptRuntime.setObjectProp(thisObj, "type", ScriptRuntime.getObjectProp(thisObj, "TYPE_DEPARTURES", cx), cx);
		// resetToCurrentDate is also looked up on thisObj, so replacing it on State changes what
		// init runs.
		OptRuntime.callProp0(thisObj, "resetToCurrentDate", cx, parentScope);
		return Undefined.instance;
	}
	
	// Sets date to today as YYYY-MM-DD, the form the flight server is asked with.
	private static Object resetToCurrentDate(state self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		// new Date() with no arguments; its getters below read the device's local time.
		Scriptable now = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), cx, parentScope, ScriptRuntime.emptyArgs);
		// getMonth counts from 0, so 1 is added; month and day below 10 get a leading 0.
		Object month = ScriptRuntime.add(OptRuntime.callProp0(now, "getMonth", cx, parentScope), OptRuntime.oneObj, cx);
		Object day = OptRuntime.callProp0(now, "getDate", cx, parentScope);
		// The parts are joined with JS +. Once the year has "-" added it is text, so the rest
		// concatenates. Example: getMonth 2 gives month 3, written 03, while day 12 stays 12.
		Object date = ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(OptRuntime.callProp0(now, "getFullYear", cx, parentScope), "-"), ScriptRuntime.cmp_LT(month, integerTen) ? ScriptRuntime.add("0", month) : month, cx), "-"), ScriptRuntime.cmp_LT(day, integerTen) ? ScriptRuntime.add("0", day) : day, cx);
		ScriptRuntime.setObjectProp(thisObj, "date", date, cx);
		return Undefined.instance;
	}
	
	// Builds the FlightTableApp.State object; type and date stay null until init runs.
	private static Object runScript(state self, Context cx, Scriptable Global, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(self, thisObj, cx, Global, false);
		Object FlightTableApp = ScriptRuntime.name(cx, Global, "FlightTableApp");
		// Both functions get Global as their parent scope.
		state initFunction = new state(Global, cx, 1);
		initFunction.enclosingFunction = self;
		state resetFunction = new state(Global, cx, 2);
		resetFunction.enclosingFunction = self;
		// The constants hold the strings departures and arrivals, which FlightTable uses as keys
		// into its cache and into DataProxy.flights.
		return ScriptRuntime.setObjectProp(FlightTableApp, "State", ScriptRuntime.newObjectLiteral(new Object[] {"TYPE_DEPARTURES", "TYPE_ARRIVALS", "type", "date", "init", "resetToCurrentDate"}, new Object[] {"departures", "arrivals", null, null, initFunction, resetFunction}, new int[] {0, 0, 0, 0, 0, 0}, cx, Global), cx);
	}
	
	public state(){
		this.functionId = 0;
	}
	
	public state(Scriptable scope, Context cx, int id){
		this.functionId = id;
		initFunction(cx, scope);
	}
	
	private final void initFunction(Context cx, Scriptable scope){
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args){
		TiScriptRunner.main(new state(), args);
	}
	
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
	Object[] args){
		// With no top call active, doTopCall sets one up and calls back into this method.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		}
		switch(functionId){
			case 1: {
				return init(this, cx, scope, thisObj, args);
			}
			case 2: {
				return resetToCurrentDate(this, cx, scope, thisObj, args);
			}
			// Any id other than 1 or 2 runs the script body.
			default: {
				return runScript(this, cx, scope, thisObj, args);
			}
		}
	}
		
	@Override
	public final Object exec(Context cx, Scriptable scope){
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
	 * resetToCurrentDate has the locals now, month, day and date.
	 */
	@Override
	public int getParamAndVarCount(){
		switch (functionId){
			case 2: return 4;
			default: return 0;
		}
	}
	
	@Override
	public int getParamCount(){
		return 0;
	}
	
	@Override
	public boolean getParamOrVarConst(int index){
		return false;
	}
	
	@Override
	public String getParamOrVarName(int index){
		// For resetToCurrentDate, index 0 and any index not listed give now; other ids have no
		// names.
		String val = null;
		switch (functionId){
			case 2: {
				switch (index) {
					case 1: val = "month"; break;
					case 2: val = "day"; break;
					case 3: val = "date"; break;
					default: val = "now"; break;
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
	private state enclosingFunction;
	
	/**
	 * The boxed 10 that cmp_LT compares month and day against to decide on a leading 0.
	 */
	private static Integer integerTen = new Integer(10);
}
