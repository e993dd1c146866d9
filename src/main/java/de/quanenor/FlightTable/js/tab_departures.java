/*
 * Builds the departures tab of a Titanium app as a Rhino script. Running it creates a grey,
 * portrait-only window and wraps it in a tab titled "Abflug". It adds that tab to the existing
 * tabGroup, puts a white header holding a logo into the window and opens it. The objects are kept
 * as named variables in the JavaScript scope rather than in Java fields, so each later step looks
 * them up by name. exec and call both lead into runScript.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Rhino function object that is also a runnable Script. The script body takes no parameters and
 * has four variables, which the getters below describe.
 */
public class tab_departures extends NativeFunction implements Script {

    
    public static void main(String[] args) {
        // Hands a fresh instance to TiScriptRunner so it can run as a standalone script with the
        // given arguments.
        TiScriptRunner.main(new tab_departures(), args);
    }
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Runs the script with the scope serving as both scope and this, and with no arguments.
        return call(cx, scope, scope, null);
    }


    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Without an active top-level call, doTopCall sets one up and calls back into call, which
        // then takes the runScript branch, so runScript always runs inside a top call.
        return (!ScriptRuntime.hasTopCall(cx))
        ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args)
        : runScript(this, cx, scope,thisObj, args);
    }



    @Override
    public String getFunctionName() { return ""; }
    @Override
    public int getParamCount() { return 0; }
    @Override
    public int getParamAndVarCount() { return 4; }
    @Override
    public int getLanguageVersion() { return 0; }
    @Override
    public boolean getParamOrVarConst(int i) { boolean result = false; switch (i) {  };
    return result; }
    /**
     * Slot 1 is tabDepartures, slot 2 dTitleImg and slot 3 condTitleImg; slot 0 and any
     * out-of-range index fall to winDepartures. Keep this in step with getParamAndVarCount.
     */
    @Override
    public String getParamOrVarName(int i) { String result = null; switch (i) { case 1: result = "tabDepartures"; break; case 2: result = "dTitleImg"; break; case 3: result = "condTitleImg"; break; default: result = "winDepartures"; }  return result; }
    
    private static Object runScript(tab_departures self, Context cx, Scriptable scope,Scriptable thisObj, Object[] args)
    {
        // Declares the script's variables in the scope before any assignment, so the bind calls
        // below find them.
        ScriptRuntime.initScript(self, thisObj,cx, scope, false);

        // bind finds the scope that holds winDepartures, and setName stores the new window there;
        // getPropFunctionAndThis leaves Titanium.UI as lastStoredScriptable, which becomes this
        // for createWindow.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "winDepartures"), // --winDepartures
         OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI",cx, scope), "createWindow",cx, scope), ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"backgroundColor","navBarHidden"},new Object[]{"#7b868c",Boolean.TRUE},new int[]{0,0},cx, scope),cx, scope),cx, scope, "winDepartures");

        // A one-element array limits the window to Titanium.UI.PORTRAIT.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope,"winDepartures"),"orientationModes",
            OptRuntime.newArrayLiteral(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"),"UI", cx, scope),"PORTRAIT", cx, scope)},null,0,cx, scope),cx);

        // The tab's window property reads winDepartures by name, so the window has to be created
        // first.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope,"tabDepartures"),OptRuntime.call1( // --tabDepartures
            ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope,  "Titanium"), "UI", cx, scope),"createTab", cx, scope),
            ScriptRuntime.lastStoredScriptable(cx),
            ScriptRuntime.newObjectLiteral(new Object[]{"icon","title","window"},
                new Object[]{"icon_abflug.png", "Abflug",ScriptRuntime.name(cx, scope, "winDepartures")},
                new int[]{0,0,0},
                cx, scope),
             cx, scope),cx, scope,"tabDepartures");
        
        // tabGroup is not created here and must already resolve from the scope, or the name lookup
        // fails.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tabDepartures"), cx, scope);
        
        // Header strip: white, 80dp high, full width, at zero top and left offsets.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope,"condTitleImg"),OptRuntime.call1(
            //--condTitleImg--
            ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope),
            ScriptRuntime.lastStoredScriptable(cx),
            ScriptRuntime.newObjectLiteral(
                new Object[]{"backgroundColor","height","width","top","left",},
                new Object[]{"#fff","80dp","100%",OptRuntime.zeroObj,OptRuntime.zeroObj,},
                new int[]{0,0,0,0,0,	},
                cx, scope),
            cx, scope),
            cx, scope,"condTitleImg");

        // Uses the short Ti name instead of Titanium; the logo is 168 by 48 dp and sits 10dp from
        // the top and right of its container.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope,"dTitleImg"),OptRuntime.call1(//--dTitleImg--
            ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createImageView", cx, scope),
            ScriptRuntime.lastStoredScriptable(cx),
            ScriptRuntime.newObjectLiteral(
                new Object[]{"image","width","height","top","right",},
                new Object[]{"img/Logo_fh_app.png","168dp","48dp","10dp","10dp",},
                new int[]{0,0,0,0,0,	},
                cx, scope),
            cx, scope),
            cx, scope,"dTitleImg");

            //---put dTitleImg into condTitleImg and condTitleImg into winDepartures
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "condTitleImg"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "dTitleImg"), cx, scope);

        // Puts the header, which now holds the logo, into the window.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "winDepartures"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "condTitleImg"), cx, scope);

        // The script's result is whatever winDepartures.open() returns.
        return OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "winDepartures"), "open", cx, scope);
    }
}
