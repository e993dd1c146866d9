/*
 * Builds the arrivals screen: a portrait-only window, a tab titled Ankunft that wraps it, and a
 * white header view holding a logo image. It then adds the tab to the global tabGroup and opens
 * the window. winArrivals, tabArrivals, conaTitleImg, aTitleImg and activity are stored as script
 * variables in the global scope, and tabGroup must already exist there. A second instance of this
 * class, with functionId 1, acts as the android:back listener. That listener reads activity and
 * tabGroup from its parent scope, so both must still be bound when the back button fires.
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

public class tab_arrivals extends NativeFunction implements Script
{
	// Builds the arrivals window and tab and adds it to the tab group.
	private static Object runScript(tab_arrivals self, Context cx, Scriptable Global, Scriptable thisObj, Object[] args)
	{
		// Declares the script's top-level variables in Global before they are assigned below.
		ScriptRuntime.initScript(self, thisObj, cx, Global, false);
		// The window has a grey background and a hidden nav bar. It is stored in the global
		// winArrivals binding so that later lines can find it by name.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, Global, "winArrivals"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Titanium"), "UI",cx,Global),"createWindow",cx, Global),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[] {"backgroundColor", "navBarHidden"}, new Object[] {"#7b868c", Boolean.TRUE}, new int[] {0, 0}, cx, Global),cx, Global),cx,Global,"winArrivals");
		// The orientation list holds one entry, Titanium.UI.PORTRAIT, so the window supports
		// portrait only.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, Global, "winArrivals"),"orientationModes",OptRuntime.newArrayLiteral(new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Titanium"), "UI",cx,Global),"PORTRAIT",cx, Global)}, null, 0,cx,Global),cx);
		// The tab takes the window object itself and must exist before the next line, because
		// addTab reads it back through the tabArrivals name.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, Global, "tabArrivals"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Titanium"), "UI",cx,Global),"createTab",cx, Global),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[] {"icon", "title", "window"}, new Object[] {"icon_ankunft.png", "Ankunft", ScriptRuntime.name(cx, Global, "winArrivals")}, new int[] {0, 0, 0}, cx, Global),cx, Global),cx,Global,"tabArrivals");
		// tabGroup is looked up by name in Global and is not created here, so it must already be
		// defined.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, Global, "tabGroup"), "addTab",cx,Global),ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, Global, "tabArrivals"),cx, Global);
		// The header strip is white, 80dp tall and 320dp wide, and sits at the top-left corner.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, Global, "conaTitleImg"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Titanium"), "UI",cx,Global),"createView",cx, Global),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[] {"backgroundColor", "height", "width", "top", "left"}, new Object[] {"#fff", "80dp", "320dp", OptRuntime.zeroObj, OptRuntime.zeroObj}, new int[] {0, 0, 0, 0, 0}, cx, Global),cx, Global),cx,Global,"conaTitleImg");
		// Uses the Ti alias rather than Titanium. The logo is 168dp by 48dp and inset 10dp from
		// the header's top and right edges, so it fits inside the 80dp header with 22dp to spare
		// below.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, Global, "aTitleImg"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Ti"), "UI",cx,Global),"createImageView",cx, Global),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[] {"image", "width", "height", "top", "right"}, new Object[] {"img/Logo_fh_app.png", "168dp", "48dp", "10dp", "10dp"}, new int[] {0, 0, 0, 0, 0}, cx, Global),cx, Global),cx,Global,"aTitleImg");
		// The logo is added to the header before the header is added to the window.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, Global, "conaTitleImg"), "add",cx,Global),ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, Global, "aTitleImg"),cx, Global);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, Global, "winArrivals"), "add",cx,Global),ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, Global, "conaTitleImg"),cx, Global);
		// Captures the current Android activity at build time; onBack later finishes this stored
		// activity rather than looking it up again.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, Global, "activity"),ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, Global, "Titanium"), "Android",cx,Global),"currentActivity",cx, Global),cx,Global,"activity");
		// lastStoredScriptable returns the this-object saved by the preceding
		// getPropFunctionAndThis lookup. It must be read right away, before another lookup
		// overwrites it, so the listener is attached to winArrivals.
		Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, Global, "winArrivals"), "addEventListener",cx,Global);
		Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(cx);
		// Id 1 routes call to onBack, and Global as its parent scope is how onBack finds activity
		// and tabGroup.
		tab_arrivals onBackFunction = new tab_arrivals(Global, cx, 1);
		onBackFunction.enclosingFunction = self;
		OptRuntime.call2(addEventListener, listenerTarget, "android:back", onBackFunction,cx, Global);
		// The script's result is whatever winArrivals.open() returns.
		return OptRuntime.callProp0(ScriptRuntime.name(cx, Global, "winArrivals"), "open",cx,Global);
		
	}
	
	// Back button: finish the activity and close the tab group.
	private static Object onBack(tab_arrivals self, Context cx, Scriptable parent, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		// Finishes the activity first and then closes the tab group; the event argument is not
		// read.
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "activity"), "finish",cx, parentScope);
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "tabGroup"), "close",cx, parentScope);
		return Undefined.instance;
		
	}
	
	/**
	 * The no-arg constructor selects id 0, the screen-building script, which is what main runs.
	 */
	public tab_arrivals(){
		this.functionId = 0;
	}
	
	/**
	 * Creates an instance for a nested function id and sets it up as a function in the given
	 * scope.
	 */
	public tab_arrivals(Scriptable scope, Context cx, int id){
		this.functionId = id;
		initFunction(cx, scope);
	}
	
	private final void initFunction(Context cx, Scriptable scope){
		initScriptFunction(cx, scope);
	}
	
	public static void main(String[] args){
		TiScriptRunner.main(new tab_arrivals(), args);
	}
	
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
	Object[] args){
		// If no top-level call is active, the call is re-entered through doTopCall so the runtime
		// context is set up first; it then comes back here.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		}
		// Id 1 is the back handler; any other id runs the screen-building script.
		switch(functionId){
			case 1: {
				return onBack(this, cx, scope, thisObj, args);				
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
		// Id 0 reports five variables, which getParamOrVarName names winArrivals through activity;
		// id 1 has the single parameter e.
		switch (functionId){
			case 1: return 1;
			default: return 5;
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
				val = "e";
				break;
			}
			default: {
				val = "";
				// Index 0 and any index above 4 fall to the default case and report winArrivals.
				switch (index) {
					case 1: val = "tabArrivals"; break;
					case 2: val = "aTitleImg"; break;
					case 3: val = "conaTitleImg"; break;
					case 4: val = "activity"; break;
					default: val = "winArrivals"; break;
				} 
				break;
			}
		} return val;
	}
	private int functionId;
	private tab_arrivals enclosingFunction;
}
