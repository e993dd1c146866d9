/*
 * Installs FlightTableApp.Util, an object with an _isAndroid field and an isAndroid function. The
 * class plays two roles chosen by functionId: 0 runs the script, and 1 is the isAndroid function
 * the script creates. isAndroid tests Ti.Platform.name against a case-insensitive "android"
 * pattern. It stores the Boolean in this._isAndroid, so later calls reuse it. The pattern is
 * compiled once for the class and wrapped for each instance.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class util extends NativeFunction implements Script {

    
    public static void main(String[] args) {
        TiScriptRunner.main(new util(), args);
    }
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope, scope, null);
    }


    // functionId: 0 = script, 1 = isAndroid
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Id 1 runs isAndroid, and any other id runs the script body, after doTopCall has set up a
        // top call if none is active.
        return (!ScriptRuntime.hasTopCall(cx))
        ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args)
        : (functionId == 1)
        ? isAndroid(this, cx, scope, thisObj, args)
        : runScript(this, cx, scope, thisObj, args);
    }



    @Override
    public String getFunctionName() {
    	
    	switch(functionId) {
    	
    	case 0:
    	default:
    	return "";
    	}

    	}
    
    //number of parameters(0 -> none)

    @Override
    public int getParamCount() { 
    switch(functionId) {
    case 0:
    default:
    return 0; }}

    @Override
    public int getParamAndVarCount() {
    switch(functionId) {
    case 0:
    default:
    return 0; }}

    @Override
    public int getLanguageVersion() { return 0; }

    @Override
    public boolean getParamOrVarConst(int i) { boolean result = false; 
    // Case 0 falls through to default, so every index is non-constant in every role.
    switch(functionId) {
    case 0:
    switch (i) { };
    
    default: return result; }}

    @Override
    public String getParamOrVarName(int i) { String result = null; 
    // Neither role names any slot, so every index yields null.
    switch(functionId) {
    case 0:
    switch (i) { };
    default:
    return result; }}
    
    private static Object runScript(util self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args)
    {
        ScriptRuntime.initScript(self, thisObj,cx, scope, false);

            // FlightTableApp must already be defined in the scope; this script only adds a
            // property to it.
            Object flightTableApp = ScriptRuntime.name(cx, scope, "FlightTableApp");

            Object[] propertyValues;
            propertyValues = new Object[2];

            // null marks _isAndroid as not yet computed; isAndroid tests for exactly this value.
            propertyValues[0] = null;
            // The isAndroid function takes the script scope as its parent, which it later uses to
            // look up Ti.
            util isAndroid = new util(scope, cx, 1);
            isAndroid.parentScript = self;
            propertyValues[1] = isAndroid;

            // The name and value arrays pair up by index, and the zero flags make both entries
            // plain values; the script's result is the Util object set here.
            return ScriptRuntime.setObjectProp(flightTableApp, "Util", ScriptRuntime.newObjectLiteral(new Object[]{"_isAndroid", "isAndroid",}, propertyValues, new int[]{0,0,}, cx, scope), cx);
    }
    private static Object isAndroid(util self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = self.getParentScope();

                // result is cached in this._isAndroid
                if (ScriptRuntime.getObjectProp(thisObj, "_isAndroid", cx) == null) {
                // String search returns the index of the first match or -1; for example, "android"
                // gives 0 and "iPhone OS" gives -1.
                Object searchResult = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "Platform", cx, parentScope), "name", cx, parentScope), "search", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), self.regExps[0], cx, parentScope);

	                    // cmp_LE(0, result) tests 0 <= result, so any match index gives TRUE and
	                    // -1 gives FALSE.
	                    Object isAndroid = !ScriptRuntime.cmp_LE(OptRuntime.zeroObj, searchResult) ? Boolean.FALSE : Boolean.TRUE;

	                    // Caches on this, which is Util when the call is
	                    // FlightTableApp.Util.isAndroid().
	                    ScriptRuntime.setObjectProp(thisObj, "_isAndroid", isAndroid, cx);

                }

                // Reads the cache back, so the first and later calls return the same stored
                // Boolean.
                return ScriptRuntime.getObjectProp(thisObj, "_isAndroid", cx);
    }

    // top-level script function that created this nested function
    private util parentScript;
    /**
     * Holds one RegExp object wrapped for this instance's scope; isAndroid reads index 0.
     */
    private Object[] regExps;
    private int functionId = 0;

    public util() { }

    public util(Scriptable scope, Context cx, int id) {
    functionId = id;
    // Each id, the script included, sets up its scope and regex, though only isAndroid reads
    // regExps.
    initUtil(cx, scope);
    }

    private final void initUtil(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
    Object[] wrappedRegExps = new Object[1];
    RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(cx);

    // Compiles the shared pattern on the first call only; later instances reuse it.
    initRegExps(regExpProxy, cx);


    // Wraps the shared compiled pattern as a RegExp object in the given scope.
    wrappedRegExps[0] = regExpProxy.wrapRegExp(cx, scope, regExpAndroid);
    regExps = wrappedRegExps; }

    private static Object regExpAndroid;
    private static boolean regExpInitDone = false;

    /**
     * Synchronized, and the flag is read and set under the class lock, so concurrent first calls
     * compile the pattern once.
     */
    private static synchronized void initRegExps(RegExpProxy regExpProxy, Context cx) {
        if (regExpInitDone)
            return;
        // Pattern "android" with flag "i", matching any letter case.
        regExpAndroid = regExpProxy.compileRegExp(cx, "android", "i");

        regExpInitDone = true;
    }


}
