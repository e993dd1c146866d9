/*
 * Runs the flight table app's main script as a compiled Rhino function and serves its six nested
 * JavaScript functions from the same class, one instance per function, chosen by functionId. The
 * script builds the Titanium windows, tab group and start screen, loads the helper scripts, and
 * starts the data update. It also creates function instances 1, 2, 3, 5 and 6 and registers them
 * as click, data and back-button callbacks; instance 3 creates instance 4 when it runs. When the
 * runtime later invokes an instance, call() dispatches on functionId. Every nested function
 * resolves globals such as FlightTableApp, tabGroup or StartWindow by name through its parent
 * scope, so it sees the values the main script bound.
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
 * The compiled main script of the flight table app.
 * Each instance is either the script itself or one of its anonymous functions, selected by its id.
 */
public class app extends NativeFunction implements Script {

	/** Border radius of the close button. */
	private static Integer borderRadius = new Integer(15);
	/**
	 * Points to the outer script instance and is set on every nested function created here;
	 * onDataLoaded copies it to the tab focus handler it creates.
	 */
	private app directCallParent;
	/**
	 * Selects the body that call() runs: 0 is the main script, and 1 to 6 are the nested handlers.
	 * It also selects the answers of the parameter and variable metadata methods.
	 */
	private int functionId;

	/**
	 * The resulting compilation of the code inside the main
	 * function of the script.
	 */
	private static Object runScript(app outerScript, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		// Declares the script's top-level variables in the locals scope before any statement runs.
		// The setName/bind pairs below can then assign them as script variables.
		ScriptRuntime.initScript(outerScript, thisObject, cx, locals, false);
		// Creates the main window as a full-screen modal window with closing-exits-app enabled and
		// binds it to appwindow. The back-button listener at the end of this method attaches to
		// this window.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "appwindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Ti"), "UI", cx, locals), "createWindow", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "exitOnClose", "navBarHidden", "fullscreen", "modal" }, new Object[] { "#cccccc", Boolean.TRUE, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE }, new int[] { 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "appwindow");
		// Restricts appwindow to a one-element array holding Titanium.UI.PORTRAIT, so the window
		// only allows portrait orientation.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, locals, "appwindow"), "orientationModes", OptRuntime.newArrayLiteral(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "PORTRAIT", cx, locals) }, null, 0, cx, locals), cx);
		// Creates the shared namespace object with five slots, all null. Later code reads State,
		// FlightTable, DataProxy and Util from it by name, so those slots have to be filled before
		// they are used.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "FlightTableApp"), ScriptRuntime.newObjectLiteral(new Object[] { "DataProxy", "FlightTable", "Config", "Util", "State" }, new Object[] { null, null, null, null, null }, new int[] { 0, 0, 0, 0, 0 }, cx, locals), cx, locals, "FlightTableApp");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "data_proxy.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "flight_table.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "config.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "util.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "state.js", cx, locals);
		// Initialises the app state after all helper scripts are loaded. The tab handler later
		// reads and writes FlightTableApp.State.type, so State must be set up first.
		OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "FlightTableApp"), "State", cx, locals), "init", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "setBackgroundColor", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "#fff", cx, locals);
		// Creates the tab group before the tab scripts are included, so those scripts can refer to
		// tabGroup by name when they run.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "tabGroup"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createTabGroup", cx, locals), cx, locals, "tabGroup");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "tab_departures.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "tab_arrivals.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "tab_twitter.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "tab_imprint.js", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "Ti"), "include", cx, locals), ScriptRuntime.lastStoredScriptable(cx), "tab_refresh.js", cx, locals);
		// Builds the start screen as a separate window, with a 280dp-wide content view, an arrow
		// image, two text labels, a close button and a link label. The start window is opened
		// modally on top of the tab group.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "StartWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createWindow", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor" }, new Object[] { "#f2f3f4" }, new int[] { 0 }, cx, locals), cx, locals), cx, locals, "StartWindow");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "StartView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createView", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "height", "width", "top", "left", "color" }, new Object[] { "transparent", "auto", "280dp", "40dp", "20dp", "#000" }, new int[] { 0, 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "StartView");
		// Positions the small arrow image 92dp from the top of StartView, at its left edge, next
		// to where the link label is drawn.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "linkImg"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Ti"), "UI", cx, locals), "createImageView", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "height", "left", "top" }, new Object[] { "img/linkpfeil_blue.png", "7dp", "9dp", "0", "92dp" }, new int[] { 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "linkImg");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "StartText"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createLabel", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "font", "textAlign", "color", "height", "width", "left", "top" }, new Object[] { "Diese Flugplan-App wird nicht mehr weiterentwickelt und in K\u00fcrze aus dem Store entfernt. Bitte nutzen Sie k\u00fcnftig unsere neue mobile Website ", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontFamily" }, new Object[] { "16dp", "Arial" }, new int[] { 0, 0 }, cx, locals), "left", "#000", "auto", "280dp", "0", "0" }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "StartText");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "StartText2"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createLabel", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "font", "textAlign", "color", "height", "width", "left", "top" }, new Object[] { "Neben dem \u00fcbersichtlich dargestellten Flugplan finden Sie dort auch die Parkplatz-Onlinebuchung, Service-Informationen, Veranstaltungstipps und vieles mehr. ", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontFamily" }, new Object[] { "16dp", "Arial" }, new int[] { 0, 0 }, cx, locals), "left", "#000", "auto", "280dp", "0", "140dp" }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "StartText2");
		// Builds the close button from borderRadius (15), a border width of OptRuntime.oneObj (the
		// boxed number 1), a 200dp width and a top of 300dp, below the second text block at 140dp.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "closeButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createButton", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "color", "title", "borderRadius", "borderWidth", "borderColor", "backgroundColor", "backgroundImage", "width", "font", "height", "top", "value" }, new Object[] { "#fff", "schlie\u00dfen", borderRadius, OptRuntime.oneObj, "#b5152b", "white", "NONE", "200dp", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { "16dp", "bold" }, new int[] { 0, 0 }, cx, locals), "40dp", "300dp", Boolean.FALSE }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "closeButton");
		// getPropFunctionAndThis stores the target object, and lastStoredScriptable reads it back.
		// The lookup and this read are kept together in two locals so the pair stays matched
		// before the handler instance is created.
		Callable closeButtonAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "closeButton"), "addEventListener", cx, locals);
		Scriptable closeButtonThis = ScriptRuntime.lastStoredScriptable(cx);
		// Creates function 1 with locals as its parent scope. When clicked, it can therefore find
		// StartWindow by name.
		app closeStartWindow = new app(locals, cx, 1);
		closeStartWindow.directCallParent = outerScript;
		OptRuntime.call2(closeButtonAddListener, closeButtonThis, "click", closeStartWindow, cx, locals);
		// Util.isAndroid decides where the link label sits. On other platforms it is at top 48dp,
		// left 20dp; on Android at top 80dp, left 16dp.
		if (!ScriptRuntime.toBoolean(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "FlightTableApp"), "Util", cx, locals), "isAndroid", cx, locals))) {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "linkPositionTop"), "48dp", cx, locals, "linkPositionTop");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "linkPositionLeft"), "20dp", cx, locals, "linkPositionLeft");
		} else {
			ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "linkPositionTop"), "80dp", cx, locals, "linkPositionTop");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "linkPositionLeft"), "16dp", cx, locals, "linkPositionLeft");
		}
		// Reads the top and left of the link label from the linkPositionLeft and linkPositionTop
		// variables bound just above. So ftLink has to be created after that branch.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, locals, "ftLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "Titanium"), "UI", cx, locals), "createLabel", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "font", "textAlign", "width", "color", "height", "left", "top" }, new Object[] { "m.flightinfo.example", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontFamily" }, new Object[] { "16dp", "Arial" }, new int[] { 0, 0 }, cx, locals), "left", "auto", "#0394cc", "30dp", ScriptRuntime.name(cx, locals, "linkPositionLeft"), ScriptRuntime.name(cx, locals, "linkPositionTop") }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }, cx, locals), cx, locals), cx, locals, "ftLink");
		Callable ftLinkAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "ftLink"), "addEventListener", cx, locals);
		Scriptable ftLinkThis = ScriptRuntime.lastStoredScriptable(cx);
		// Function 2 opens the website when the link label is clicked. It resolves Titanium
		// through the scope captured here.
		app openWebsite = new app(locals, cx, 2);
		openWebsite.directCallParent = outerScript;
		OptRuntime.call2(ftLinkAddListener, ftLinkThis, "click", openWebsite, cx, locals);
		// Adds the text, arrow image, link, second text and close button to StartView, in this
		// order, before StartView itself goes into the start window.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartView"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "StartText"), cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartView"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "linkImg"), cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartView"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "ftLink"), cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartView"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "StartText2"), cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartView"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "closeButton"), cx, locals);
		// Also adds ftLink directly to StartWindow, after StartView.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartWindow"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "StartView"), cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartWindow"), "add", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, locals, "ftLink"), cx, locals);
		// The tab group is opened before the start window, so the modal start window appears above
		// the tabs. When its close button is clicked, the tabs become visible.
		OptRuntime.callProp0(ScriptRuntime.name(cx, locals, "tabGroup"), "open", cx, locals);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "StartWindow"), "open", cx, locals), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "modal", "navBarHidden" }, new Object[] { Boolean.TRUE, Boolean.TRUE }, new int[] { 0, 0 }, cx, locals), cx, locals);
		// Shows the loading state before the update starts. Both the success callback and the
		// error callback clear it again.
		OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "FlightTableApp"), "FlightTable", cx, locals), "setLoading", cx, locals);
		// Looks up DataProxy.updateAll and its this object together. The callbacks are then
		// created and passed as two arguments: function 3 on success and function 5 on failure.
		Callable updateAll = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, locals, "FlightTableApp"), "DataProxy", cx, locals), "updateAll", cx, locals);
		Scriptable dataProxyThis = ScriptRuntime.lastStoredScriptable(cx);
		app onDataLoaded = new app(locals, cx, 3);
		onDataLoaded.directCallParent = outerScript;
		app onLoadError = new app(locals, cx, 5);
		onLoadError.directCallParent = outerScript;
		OptRuntime.call2(updateAll, dataProxyThis, onDataLoaded, onLoadError, cx, locals);
		// Registers function 6 on the Android back event of appwindow. The return value of this
		// listener registration becomes the result of the whole script.
		Callable appWindowAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, locals, "appwindow"), "addEventListener", cx, locals);
		Scriptable appWindowThis = ScriptRuntime.lastStoredScriptable(cx);
		app closeAppWindow = new app(locals, cx, 6);
		closeAppWindow.directCallParent = outerScript;
		return OptRuntime.call2(appWindowAddListener, appWindowThis, "android:back", closeAppWindow, cx, locals);
	}

	/**
	 * Click handler of the close button: closes the start window.
	 */
	private static Object closeStartWindow(app function, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		// The handler uses the scope it was created in, not the locals argument, to look up
		// StartWindow. Name lookup therefore reaches the script's variables.
		Scriptable parentScope = function.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "StartWindow"), "close", cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Click handler of the website link: opens the mobile website.
	 */
	private static Object openWebsite(app function, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		Scriptable parentScope = function.getParentScope();
		// Calls Titanium.Platform.openURL with a fixed address. The click event argument is not
		// used.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "http://m.flightinfo.example", cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Success callback of the data update: shows the table and registers the tab focus handler.
	 */
	private static Object onDataLoaded(app function, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		// Creates an activation scope for this call, with the function's parent scope as its
		// parent. The local variable showTableFn lives in this scope, and the nested function 4
		// captures it.
		Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), options);
		// Every enterActivationFunction needs a matching exit. The finally block makes sure the
		// exit also runs when one of the calls below throws.
		ScriptRuntime.enterActivationFunction(cx, activation);
		try {
			// Clears the loading state and redraws the table once the data has arrived, before the
			// tab focus handler is attached.
			OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "FlightTableApp"), "FlightTable", cx, activation), "unsetLoading", cx, activation);
			OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "FlightTableApp"), "FlightTable", cx, activation), "update", cx, activation);
			// The name binding is resolved before the function is created and assigned. The local
			// showTableFn variable in the activation scope then receives function 4.
			Scriptable showTableFnScope = ScriptRuntime.bind(cx, activation, "showTableFn");
			// Function 4 takes the activation as its parent scope. Its name lookups go from there
			// to the script scope.
			app showTableFn = new app(activation, cx, 4);
			showTableFn.directCallParent = function.directCallParent;
			ScriptRuntime.setName(showTableFnScope, showTableFn, cx, activation, "showTableFn");
			// Registers function 4 for the focus event of tabGroup. This only happens after a
			// successful load, so before that, switching tabs does not update the table.
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "tabGroup"), "addEventListener", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "focus", ScriptRuntime.name(cx, activation, "showTableFn"), cx, activation);
			return Undefined.instance;
		} finally {
			// Leaves the activation scope whether the body returns normally or throws.
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Focus handler of the tab group: switches the table between arrivals and departures.
	 */
	private static Object onTabChanged(app function, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		Scriptable parentScope = function.getParentScope();
		// When the handler is called with no arguments, padArguments fills the array up to one
		// element, so index 0 can be read without going out of bounds.
		Object event = (options.length < 1 ? ScriptRuntime.padArguments(options, 1) : options)[0];
		// Compares event.tab with tabArrivals and tabDepartures using JavaScript's loose ==, both
		// resolved by name when the event fires. Arrivals sets State.type to TYPE_ARRIVALS, and
		// departures to TYPE_DEPARTURES. Both then call FlightTable.update. Any other tab leaves
		// the state and the table unchanged.
		if (!ScriptRuntime.eq(ScriptRuntime.getObjectProp(event, "tab", cx, parentScope), ScriptRuntime.name(cx, parentScope, "tabArrivals"))) {
			if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(event, "tab", cx, parentScope), ScriptRuntime.name(cx, parentScope, "tabDepartures"))) {
				ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "State", cx, parentScope), "type", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "State", cx, parentScope), "TYPE_DEPARTURES", cx, parentScope), cx);
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "FlightTable", cx, parentScope), "update", cx, parentScope);
			}
		} else {
			ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "State", cx, parentScope), "type", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "State", cx, parentScope), "TYPE_ARRIVALS", cx, parentScope), cx);
			OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "FlightTable", cx, parentScope), "update", cx, parentScope);
		}
		return Undefined.instance;
	}

	/**
	 * Error callback of the data update: shows an alert.
	 */
	private static Object onLoadError(app function, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		Scriptable parentScope = function.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "FlightTableApp"), "FlightTable", cx, parentScope), "unsetLoading", cx, parentScope);
		// Clears the loading state, then shows a German alert that the flight data could not be
		// loaded, asking the user to check the network connection. The function has no parameters,
		// so any arguments from the caller are ignored.
		OptRuntime.callName(new Object[] { "Die Flugdaten konnten nicht geladen werden. Bitte \u00fcberpr\u00fcfen Sie Ihre Netzwerkverbindung und versuchen Sie es erneut." }, "alert", cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Back button handler: closes the app window.
	 */
	private static Object closeAppWindow(app function, Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		Scriptable parentScope = function.getParentScope();
		// Closes appwindow when the Android back event fires. Since exitOnClose was set when the
		// window was created, closing it also ends the app.
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "appwindow"), "close", cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Creates the script itself.
	 */
	public app() {
		// The no-argument constructor gives id 0 and does not call initScriptFunction. call()
		// sends id 0 to runScript through its default branch.
		functionId = 0;
	}

	/**
	 * Creates one of the anonymous functions of the script.
	 */
	public app(Scriptable locals, Context cx, int id) {
		functionId = id;
		// Each branch ends in initScriptFunction, which sets locals as the parent scope that the
		// handlers read through getParentScope.
		switch (id) {
		case 2:
			initOpenWebsite(cx, locals);
			break;
		case 3:
			initOnDataLoaded(cx, locals);
			break;
		case 4:
			initOnTabChanged(cx, locals);
			break;
		case 5:
			initOnLoadError(cx, locals);
			break;
		case 6:
			initCloseAppWindow(cx, locals);
			break;
		// Id 1 and any id not listed here both go to initCloseStartWindow. Only the stored
		// functionId differs, and call() uses that later.
		default:
			initCloseStartWindow(cx, locals);
			break;
		}
	}

	/**
	 * The six init methods have identical bodies, and the constructor's switch only chooses which
	 * one runs.
	 */
	private final void initCloseStartWindow(Context cx, Scriptable locals) {
		initScriptFunction(cx, locals);
	}

	private final void initOpenWebsite(Context cx, Scriptable locals) {
		initScriptFunction(cx, locals);
	}

	private final void initOnDataLoaded(Context cx, Scriptable locals) {
		initScriptFunction(cx, locals);
	}

	private final void initOnTabChanged(Context cx, Scriptable locals) {
		initScriptFunction(cx, locals);
	}

	private final void initOnLoadError(Context cx, Scriptable locals) {
		initScriptFunction(cx, locals);
	}

	private final void initCloseAppWindow(Context cx, Scriptable locals) {
		initScriptFunction(cx, locals);
	}

	/**
	 * Main method of application.
	 * @param args Arguments from the JVM
	 */
	public static void main(String[] args) {
		// Hands a new main script instance with id 0 to the Titanium script runner together with
		// the JVM arguments.
		TiScriptRunner.main(new app(), args);
	}

	@Override
	public final Object call(Context cx, Scriptable locals, Scriptable thisObject, Object[] options) {
		Object result;
		// When no top-level call is active, doTopCall sets one up and calls back into this method.
		// The second time through, the switch runs the function body.
		if (!ScriptRuntime.hasTopCall(cx)) {
			result = ScriptRuntime.doTopCall(this, cx, locals, thisObject, options);
		} else {
			// Maps each functionId to its body. The ids match the creation sites: 1 close start
			// window, 2 open website, 3 data loaded, 4 tab focus, 5 load error, 6 back button.
			switch (functionId) {
			case 1:
				result = closeStartWindow(this, cx, locals, thisObject, options);
				break;
			case 2:
				result = openWebsite(this, cx, locals, thisObject, options);
				break;
			case 3:
				result = onDataLoaded(this, cx, locals, thisObject, options);
				break;
			case 4:
				result = onTabChanged(this, cx, locals, thisObject, options);
				break;
			case 5:
				result = onLoadError(this, cx, locals, thisObject, options);
				break;
			case 6:
				result = closeAppWindow(this, cx, locals, thisObject, options);
				break;
			// The default branch covers id 0 and also any id without its own case.
			default:
				result = runScript(this, cx, locals, thisObject, options);
				break;
			}
		}
		return result;
	}

	@Override
	public final Object exec(Context cx, Scriptable locals) {
		// Runs the script with locals as both scope and this object and with null arguments.
		// runScript does not read its arguments.
		return call(cx, locals, locals, null);
	}

	@Override
	public String getFunctionName() {
		// Every function id, including the main script, reports the empty name, because all the
		// nested functions are anonymous.
		switch (functionId) {
		default:
			return "";
		}
	}

	@Override
	public int getLanguageVersion() {
		// Reports language version 0 for every instance.
		return 0;
	}

	@Override
	public int getParamAndVarCount() {
		// The count matches getParamOrVarName. Functions 1, 2, 4 and 6 have their one event
		// parameter. Function 3 has its one local showTableFn. Function 5 has none. The main
		// script has 12 top-level variables, indices 0 to 11.
		int count = 1;
		switch (functionId) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			break;
		case 5:
			count = 0;
			break;
		default:
			// Twelve means appwindow at index 0, then eleven more names up to ftLink at index 11.
			count = 12;
			break;
		}
		return count;
	}

	@Override
	public int getParamCount() {
		// Only functions 1, 2, 4 and 6 declare a parameter. Functions 3 and 5 and the main script
		// report zero, so showTableFn in function 3 counts as a variable, not a parameter.
		int count = 0;
		switch (functionId) {
		case 1:
			count = 1;
			break;
		case 2:
			count = 1;
			break;
		case 4:
			count = 1;
			break;
		case 6:
			count = 1;
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public boolean getParamOrVarConst(int index) {
		switch (functionId) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			break;
		default:
			// No variable of the main script is declared const, so every index returns false.
			switch (index) {
			default:
				return false;
			}
		}
		return false;
	}

	@Override
	public String getParamOrVarName(int index) {
		String name;
		// The answer depends on functionId first. Each nested function with one slot gives the
		// same name for any index, and function 5 gives null because it has no slots.
		switch (functionId) {
		case 1:
			name = "e";
			break;
		case 2:
			name = "e";
			break;
		case 3:
			name = "showTableFn";
			break;
		case 4:
			name = "e";
			break;
		case 5:
			name = null;
			break;
		case 6:
			name = "e";
			break;
		// For the main script the index picks the variable, in the order of getParamOrVarCount.
		// Index 0, and any index outside 1 to 11, falls to appwindow.
		default:
			switch (index) {
			case 1:
				name = "FlightTableApp";
				break;
			case 2:
				name = "tabGroup";
				break;
			case 3:
				name = "StartWindow";
				break;
			case 4:
				name = "StartView";
				break;
			case 5:
				name = "linkImg";
				break;
			case 6:
				name = "StartText";
				break;
			case 7:
				name = "StartText2";
				break;
			case 8:
				name = "closeButton";
				break;
			case 9:
				name = "linkPositionTop";
				break;
			case 10:
				name = "linkPositionLeft";
				break;
			case 11:
				name = "ftLink";
				break;
			default:
				name = "appwindow";
				break;
			}
			break;
		}
		return name;
	}

}
