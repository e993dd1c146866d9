/*
 * Defines FlightTableApp.FlightTable, which turns the data in DataProxy.flights into a Titanium
 * table view in the arrivals or departures window. update reads State.type and builds that type's
 * rows once, keeping them in Cache.rows so that later calls for the same type reuse them without
 * reading DataProxy; Cache.clear empties that store. The object also holds the activity indicator,
 * which setLoading and unsetLoading show and hide. It remembers the table and window it used last,
 * so the next update can take that table down. As in the other script classes, functionId picks
 * which of the five bodies call runs.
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
 * Script that builds FlightTableApp.FlightTable, the table of the flights of State.type; functionId
 * 0 runs the script body, 1 is Cache.clear, 2 setLoading, 3 unsetLoading and 4 update.
 */
public class flight_table extends NativeFunction implements Script
{
	// Drops the cached rows of both types.
	private static Object clearCache(flight_table self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		// The fresh empty object is set on thisObj, so update only sees the reset when clear is
		// called with Cache as this.
		Scriptable parentScope = self.getParentScope();
		ScriptRuntime.setObjectProp(thisObj, "rows", ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, parentScope), cx);
		return Undefined.instance;
	}
	
	// Shows the loading indicator.
	private static Object setLoading(flight_table self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		// thisObj must be the FlightTable object, whose indicator property holds the indicator
		// made in runScript.
		OptRuntime.callProp0(ScriptRuntime.getObjectProp(thisObj, "indicator", cx), "show", cx, parentScope);
		return Undefined.instance;
	}
	
	// Hides the loading indicator.
	private static Object unsetLoading(flight_table self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.getObjectProp(thisObj, "indicator", cx), "hide", cx, parentScope);
		return Undefined.instance;
	}
	
	// Shows the flights of State.type in a new table in winArrivals or winDepartures, replacing
	// the table shown before. The rows come from the cache, else from DataProxy.flights[type],
	// one row per flight with its time, flight, airport and status, and are cached.
	private static Object update(flight_table self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		// FlightTableApp, Ti, winArrivals and winDepartures all resolve in Global, the scope this
		// function was built with.
		Scriptable parentScope = self.getParentScope();
		Object state = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "State", cx, parentScope);
		Object type = ScriptRuntime.getObjectProp(state, "type", cx, parentScope);
		// Cache.rows is keyed by the type string, for example rows.departures.
		Object rows = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(thisObj, "Cache", cx), "rows", cx, parentScope), type, cx, parentScope);
		// Any truthy cached value is reused, and that includes an empty array. A type whose flight
		// list had length 0 caches [] and is not rebuilt until Cache.clear runs.
		if (!ScriptRuntime.toBoolean(rows)) {
			rows = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, parentScope);
			// flights[type] must have a length, and each of its elements is a flight object read
			// by field name below.
			Object flights = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "DataProxy", cx, parentScope), "flights", cx, parentScope), type, cx, parentScope);
			// The fields of a flight, in the order its row shows them.
			Scriptable fields = OptRuntime.newArrayLiteral(new Object[] {"time", "flight", "airport", "status"}, null, 0, cx, parentScope);
			// i is kept as a JS number, and flights.length is read again on each pass. With two
			// departures, i takes 0 and then 1, giving two rows.
			for (Object i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(flights, "length", cx, parentScope)); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0)) {
				// Every row looks the same: 40dp high, white, with its labels laid out left to
				// right.
				Object row = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createTableViewRow", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"className", "layout", "height", "backgroundColor"}, new Object[] {"flight", "horizontal", "40dp", "#fff"}, new int[] {0, 0, 0, 0}, cx, parentScope), cx, parentScope);
				for (Object j = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(j, ScriptRuntime.getObjectProp(fields, "length", cx, parentScope)); j = OptRuntime.wrapDouble(ScriptRuntime.toNumber(j) + 1.0)) {
					// text is flights[i][fields[j]]. A missing field yields undefined, which is
					// passed on as the text unchanged.
					Object text = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(flights, i, cx, parentScope), ScriptRuntime.getObjectElem(fields, j, cx, parentScope), cx, parentScope);
					// Four labels at 25% each fill the row's width.
					Object label = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createLabel", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "width", "color", "font"}, new Object[] {text, "25%", "#000", ScriptRuntime.newObjectLiteral(new Object[] {"fontSize", "fontFamily"}, new Object[] {"14dp", "Arial"}, new int[] {0, 0}, cx, parentScope)}, new int[] {0, 0, 0, 0}, cx, parentScope), cx, parentScope);
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), label, cx, parentScope);
				}
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rows, "push", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), row, cx, parentScope);
			}
			// The rows are stored under the same type key read above, so the next update for this
			// type skips the build.
			ScriptRuntime.setObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(thisObj, "Cache", cx), "rows", cx, parentScope), type, rows, cx);
		}
		// Only one table is shown at a time, in the window of the type it shows.
		if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(thisObj, "table", cx))) {
			// The old table is removed before window is reassigned below. Done afterwards, it
			// would be removed from the wrong window whenever the type has changed.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(thisObj, "window", cx), "remove", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(thisObj, "table", cx), cx, parentScope);
		}
		// Any type other than TYPE_ARRIVALS, null included, picks winDepartures, since JS == finds
		// no match.
		ScriptRuntime.setObjectProp(thisObj, "window", ScriptRuntime.eq(type, ScriptRuntime.getObjectProp(state, "TYPE_ARRIVALS", cx, parentScope)) ? ScriptRuntime.name(cx, parentScope, "winArrivals") : ScriptRuntime.name(cx, parentScope, "winDepartures"), cx);
		Object config = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "Config", cx, parentScope);
		// Config.unit is given the key tableViewPosition, and its result becomes the table's top
		// offset.
		Object top = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(config, "unit", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "tableViewPosition", cx, parentScope);
		// A new table is made on every call, even when the rows come from the cache; the cached
		// row objects become its data.
		ScriptRuntime.setObjectProp(thisObj, "table", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createTableView", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"data", "top"}, new Object[] {rows, top}, new int[] {0, 0}, cx, parentScope), cx, parentScope), cx);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(thisObj, "window", cx), "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(thisObj, "table", cx), cx, parentScope);
		return Undefined.instance;
	}
	
	// Builds the FlightTableApp.FlightTable object with an empty cache and the loading indicator.
	private static Object runScript(flight_table self, Context cx, Scriptable Global, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(self, thisObj, cx, Global, false);
		Object FlightTableApp = ScriptRuntime.name(cx, Global, "FlightTableApp");
		// Slot 0 stays empty, so each index equals the functionId its function was built with.
		Object[] functions = new Object[5];
		for (int id = 1; id < 5; id++) {
			// Each function gets Global as its parent scope.
			flight_table function = new flight_table(Global, cx, id);
			function.enclosingFunction = self;
			functions[id] = function;
		}
		// Cache starts with an empty rows object, so the first update of each type builds that
		// type's rows.
		Object cache = ScriptRuntime.newObjectLiteral(new Object[] {"rows", "clear"}, new Object[] {ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, Global), functions[1]}, new int[] {0, 0}, cx, Global);
		// The indicator is made once, here, and both setLoading and unsetLoading use it. This
		// script does not add it to any window.
		Object indicator = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Ti"), "UI", cx, Global), "createActivityIndicator", cx, Global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"message"}, new Object[] {"Flugdaten werden geladen..."}, new int[] {0}, cx, Global), cx, Global);
		// table and window start null, so the first update skips the remove step.
		return ScriptRuntime.setObjectProp(FlightTableApp, "FlightTable", ScriptRuntime.newObjectLiteral(new Object[] {"Cache", "indicator", "table", "window", "setLoading", "unsetLoading", "update"}, new Object[] {cache, indicator, null, null, functions[2], functions[3], functions[4]}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, Global), cx);
	}
	
	public flight_table(){
		this.functionId = 0;
	}
	
	/**
	 * Builds a function object for body id, with scope as its parent scope.
	 */
	public flight_table(Scriptable scope, Context cx, int id){
		this.functionId = id;
		initFunction(cx, scope);
	}
	
	private final void initFunction(Context cx, Scriptable scope){
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args){
		TiScriptRunner.main(new flight_table(), args);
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
				return clearCache(this, cx, scope, thisObj, args);
			}
			case 2: {
				return setLoading(this, cx, scope, thisObj, args);
			}
			case 3: {
				return unsetLoading(this, cx, scope, thisObj, args);
			}
			case 4: {
				return update(this, cx, scope, thisObj, args);
			}
			// Any id outside 1 to 4 runs the script body.
			default: {
				return runScript(this, cx, scope, thisObj, args);
			}
		}
	}
		
	@Override
	public final Object exec(Context cx, Scriptable scope){
		// As a script, the body runs with the scope itself as thisObj and no arguments.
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
	 * update has the locals state, type, rows, flights, fields, i, row, j, text, label, config and
	 * top.
	 */
	@Override
	public int getParamAndVarCount(){
		switch (functionId){
			case 4: return 12;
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
		// For update, index 0 and any index not listed give state; other ids have no names.
		String val = null;
		switch (functionId){
			case 4: {
				switch (index) {
					case 1: val = "type"; break;
					case 2: val = "rows"; break;
					case 3: val = "flights"; break;
					case 4: val = "fields"; break;
					case 5: val = "i"; break;
					case 6: val = "row"; break;
					case 7: val = "j"; break;
					case 8: val = "text"; break;
					case 9: val = "label"; break;
					case 10: val = "config"; break;
					case 11: val = "top"; break;
					default: val = "state"; break;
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
	private flight_table enclosingFunction;
}
