/*
 * Builds the imprint tab of a Titanium app and wires its link clicks, running as a Rhino script
 * through the Titanium runtime. One class fills five roles, chosen by the id field: id 0 runs the
 * script body, and ids 1 to 4 are click handlers that open a web page or a mail draft through
 * Titanium.Platform.openURL. The script body creates a window, a header, three text blocks with
 * link labels and arrow images, and a tab, then adds the tab to a tabGroup found in scope. Script
 * variables live as named properties of the scope: initScript declares the 23 names listed by
 * getParamOrVarName, and runScript fills them with setName. The handlers later read subjectType
 * from that same scope.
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
 * Each instance is one Rhino function object, and its id picks the body that call runs and the
 * metadata the getters report. The no-argument constructor makes the script instance (id 0). The
 * three-argument constructor makes handler instances bound to a scope.
 */
public class tab_imprint extends NativeFunction implements Script {
   /**
    * Set on each handler instance to the script instance that created it. No method shown here
    * reads it.
    */
   private tab_imprint parentScript;
   /**
    * Role selector: 0 is the script body, 1 to 4 are the click handlers, and any other value
    * behaves like 0 in call and in the metadata getters.
    */
   private int id;

   /**
    * Script body. Every widget is made the same way: look up a Titanium.UI or Ti.UI factory, pass
    * it an object literal, and store the result under a script variable name. Later steps fetch
    * widgets back by that name, so each variable must be set before the step that reads it. The
    * method returns the result of tabGroup.addTab, and call and exec pass that on.
    */
   private static Object runScript(tab_imprint script, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      // Declares the script's variables (the names from getParamOrVarName, count from
      // getParamAndVarCount) on the scope before any setName runs. The last argument, false, means
      // this is not an eval run.
      ScriptRuntime.initScript(script, thisObj, context, scope, false);
      // getPropFunctionAndThis returns only the function and keeps its receiver inside the
      // Context. lastStoredScriptable on the next line reads that receiver back, so no other
      // property-function lookup may run between the two calls, or the wrong object becomes this.
      Callable function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createWindow", context, scope);
      Scriptable target = ScriptRuntime.lastStoredScriptable(context);
      // names, values and flags are parallel arrays that newObjectLiteral turns into one
      // JavaScript object, so entry i of each belongs together. A flag of 0 marks a plain data
      // property rather than a getter or setter. When adding a property, all three arrays must
      // grow in step.
      Object[] names = new Object[]{"title", "backgroundColor", "navBarHidden", "width", "exitOnClose"};
      Object[] values = new Object[]{"Impressum", "#fff", Boolean.TRUE, "320dp", Boolean.TRUE};
      int[] flags = new int[]{0, 0, 0, 0, 0};
      Object created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      // bind finds the scope that holds the name win3, which initScript declared, and setName
      // writes the new window there. Because later steps and the handlers look widgets up by name,
      // renaming a variable here means changing every ScriptRuntime.name call that reads it and
      // the matching entry in getParamOrVarName.
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win3"), created, context, scope, "win3");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"title", "backgroundImage", "color", "top", "width", "height", "textAlign"};
      values = new Object[]{"Impressum", "img/schwarz_back.png", "#fff", "70dp", "100%", "30dp", "center"};
      flags = new int[]{0, 0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      // titleView is stored before titleLabel is created, and the label is added to it just below.
      // Both names must be set before that add call resolves them.
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "titleView"), created, context, scope, "titleView");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"text", "color", "width"};
      values = new Object[]{"Impressum", "#fff", "100dp"};
      flags = new int[]{0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "titleLabel"), created, context, scope, "titleLabel");
      // First container step: titleLabel is resolved by name and passed to titleView.add. The same
      // three-step pattern (fetch add with its receiver, resolve the child, call1) repeats for
      // every parent and child pair below.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "titleView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      Object argument = ScriptRuntime.name(context, scope, "titleLabel");
      OptRuntime.call1(function, target, argument, context, scope);
      // createTab gets the window through ScriptRuntime.name("win3"), so win3 must already be
      // assigned. The window still has no children at this point; they are added further down
      // through the same object.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createTab", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"icon", "title", "window"};
      values = new Object[]{"icon_impressum.png", "Impressum", ScriptRuntime.name(context, scope, "win3")};
      flags = new int[]{0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "tab3"), created, context, scope, "tab3");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"backgroundColor", "height", "width", "top", "left"};
      // OptRuntime.zeroObj is the boxed number 0, so top and left here are numeric 0, while other
      // positions in this method are strings such as "70dp".
      values = new Object[]{"#fff", "70dp", "100%", OptRuntime.zeroObj, OptRuntime.zeroObj};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "conTitleImg"), created, context, scope, "conTitleImg");
      // From here on some lookups use the global Ti and others Titanium. Each is resolved
      // separately through the scope, so both names must be defined there, or Rhino raises a
      // ReferenceError on the first lookup that fails.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"backgroundImage", "width", "height", "top", "right"};
      values = new Object[]{"img/Logo_fh_app.png", "168dp", "48dp", "10dp", "10dp"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "titleImg"), created, context, scope, "titleImg");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createImageView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"image", "width", "height", "top", "left"};
      // The four arrow images differ only in top: 80dp, 59dp, 66dp and 93dp. Each is measured
      // inside the container it is later added to: linkImg1 and linkImg4 go to contentView,
      // linkImg2 to supportView, linkImg3 to feedbackView. left is the string "0" here, not
      // zeroObj.
      values = new Object[]{"img/linkpfeil_blue.png", "7dp", "9dp", "80dp", "0"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkImg1"), created, context, scope, "linkImg1");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createImageView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"image", "width", "height", "top", "left"};
      values = new Object[]{"img/linkpfeil_blue.png", "7dp", "9dp", "59dp", "0"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkImg2"), created, context, scope, "linkImg2");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createImageView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"image", "width", "height", "top", "left"};
      values = new Object[]{"img/linkpfeil_blue.png", "7dp", "9dp", "66dp", "0"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkImg3"), created, context, scope, "linkImg3");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createImageView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"image", "width", "height", "top", "left"};
      values = new Object[]{"img/linkpfeil_blue.png", "7dp", "9dp", "93dp", "0"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkImg4"), created, context, scope, "linkImg4");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"backgroundColor", "height", "width", "top", "left"};
      // The three text blocks share left 20dp and width 240dp and stack by top: contentView at
      // 100dp, 120dp tall; supportView at 200dp; feedbackView at 280dp, each 80dp tall.
      values = new Object[]{"transparent", "120dp", "240dp", "100dp", "20dp"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "contentView"), created, context, scope, "contentView");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"text", "color", "font", "height", "width", "top", "textAlign"};
      // Each label builds its own font literal through a nested newObjectLiteral, so labels never
      // share one font object. The text uses \n line breaks, and top is the numeric zeroObj.
      values = new Object[]{"Inhalt:\nMuster Betreiber AG\nPostfach 00 00 00\n00000 Musterstadt", "#000", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"}, new Object[]{"12dp"}, new int[]{0}, context, scope), "80dp", "240dp", OptRuntime.zeroObj, "left"};
      flags = new int[]{0, 0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "contentLabel"), created, context, scope, "contentLabel");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"textAlign", "text", "width", "top", "height", "color", "font"};
      // The two link labels in contentView share a width of 210dp and sit at top 68dp and 82dp.
      // Their blue colour and Arial font match the other clickable labels. Clicking each one runs
      // the handler with the matching id set up below.
      values = new Object[]{"left", "www.operator.example", "210dp", "68dp", "30dp", "#0394cc", ScriptRuntime.newObjectLiteral(new Object[]{"fontFamily", "fontSize"}, new Object[]{"Arial", "12dp"}, new int[]{0, 0}, context, scope)};
      flags = new int[]{0, 0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "contentLink"), created, context, scope, "contentLink");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"textAlign", "text", "width", "top", "height", "color", "font"};
      values = new Object[]{"left", "contact@operator.example", "210dp", "82dp", "30dp", "#0394cc", ScriptRuntime.newObjectLiteral(new Object[]{"fontFamily", "fontSize"}, new Object[]{"Arial", "12dp"}, new int[]{0, 0}, context, scope)};
      flags = new int[]{0, 0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "contentMailLink"), created, context, scope, "contentMailLink");
      // each click handler is another instance of this class, selected by its id
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentLink"), "addEventListener", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      // Passing scope makes it the handler's parent scope, through initScriptFunction in the
      // constructor. The handler later resolves Titanium and subjectType from there, not from the
      // scope it is called with. Id 1 makes call dispatch clicks to openAirportSite.
      tab_imprint listener = new tab_imprint(scope, context, 1);
      listener.parentScript = script;
      OptRuntime.call2(function, target, "click", listener, context, scope);
      // isAndroid is called with no arguments on FlightTableApp.Util, and its result goes through
      // JavaScript truthiness. Any falsy result, including undefined, selects "iPhone"; only a
      // truthy one selects "Android". The chosen value becomes the word the mail handlers put into
      // the subject.
      if (!ScriptRuntime.toBoolean(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "FlightTableApp"), "Util", context, scope), "isAndroid", context, scope))) {
         ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "subjectType"), "iPhone", context, scope, "subjectType");
      } else {
         ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "subjectType"), "Android", context, scope, "subjectType");
      }

      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentMailLink"), "addEventListener", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      // Handler id 2 is openAirportMail, which reads subjectType when clicked. subjectType is
      // assigned just above, before this listener is registered.
      listener = new tab_imprint(scope, context, 2);
      listener.parentScript = script;
      OptRuntime.call2(function, target, "click", listener, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "linkImg1");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "linkImg4");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"text", "color", "font", "height", "width", "textAlign"};
      values = new Object[]{"Technische Umsetzung:\nMuster Agentur AG", "#000", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"}, new Object[]{"12dp"}, new int[]{0}, context, scope), "100dp", "240dp", "left"};
      flags = new int[]{0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "supportLabel"), created, context, scope, "supportLabel");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"backgroundColor", "height", "width", "top", "left"};
      values = new Object[]{"transparent", "80dp", "240dp", "200dp", "20dp"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "supportView"), created, context, scope, "supportView");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"textAlign", "text", "width", "top", "height", "color", "font"};
      values = new Object[]{"left", "www.developer.example", "215dp", "48dp", "30dp", "#0394cc", ScriptRuntime.newObjectLiteral(new Object[]{"fontFamily", "fontSize"}, new Object[]{"Arial", "12dp"}, new int[]{0, 0}, context, scope)};
      flags = new int[]{0, 0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "supportLink"), created, context, scope, "supportLink");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "supportView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "linkImg2");
      OptRuntime.call1(function, target, argument, context, scope);
      // Handler id 3 is attached to supportLink and opens the developer web page through
      // openDeveloperSite.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "supportLink"), "addEventListener", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      listener = new tab_imprint(scope, context, 3);
      listener.parentScript = script;
      OptRuntime.call2(function, target, "click", listener, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"text", "color", "font", "height", "width", "textAlign"};
      values = new Object[]{"Feedback:\nSie haben Fragen oder Hinweise bzw. benötigen Support.Schreiben Sie eine Mail an", "#000", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"}, new Object[]{"12dp"}, new int[]{0}, context, scope), "100dp", "240dp", "left"};
      flags = new int[]{0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "feedbackLabel"), created, context, scope, "feedbackLabel");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"backgroundColor", "height", "width", "top", "left"};
      values = new Object[]{"#fff", "80dp", "240dp", "280dp", "20dp"};
      flags = new int[]{0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "feedbackView"), created, context, scope, "feedbackView");
      // Same platform test as for subjectType, here picking where feedbackLink sits in
      // feedbackView. Falsy isAndroid gives top 48dp and left 20dp; truthy gives 54dp and 4dp. For
      // example, on Android the link starts 16dp further left and 6dp lower than elsewhere.
      if (!ScriptRuntime.toBoolean(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "FlightTableApp"), "Util", context, scope), "isAndroid", context, scope))) {
         ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkPositionTop"), "48dp", context, scope, "linkPositionTop");
         ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkPositionLeft"), "20dp", context, scope, "linkPositionLeft");
      } else {
         ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkPositionTop"), "54dp", context, scope, "linkPositionTop");
         ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "linkPositionLeft"), "4dp", context, scope, "linkPositionLeft");
      }

      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createLabel", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      names = new Object[]{"textAlign", "text", "width", "left", "top", "height", "color", "font"};
      // left and top come from the two variables set just above, read by name at this point.
      // Reordering this block above the if/else would pass undefined for both. The text keeps four
      // leading spaces.
      values = new Object[]{"left", "    support@developer.example", "200dp", ScriptRuntime.name(context, scope, "linkPositionLeft"), ScriptRuntime.name(context, scope, "linkPositionTop"), "30dp", "#0394cc", ScriptRuntime.newObjectLiteral(new Object[]{"fontFamily", "fontSize"}, new Object[]{"Arial", "12dp"}, new int[]{0, 0}, context, scope)};
      flags = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
      created = OptRuntime.call1(function, target, ScriptRuntime.newObjectLiteral(names, values, flags, context, scope), context, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "feedbackLink"), created, context, scope, "feedbackLink");
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "feedbackView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "linkImg3");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "feedbackLink"), "addEventListener", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      // Handler id 4 is openSupportMail. Like id 2, it builds its subject from subjectType when
      // clicked.
      listener = new tab_imprint(scope, context, 4);
      listener.parentScript = script;
      OptRuntime.call2(function, target, "click", listener, context, scope);
      // Children go into their containers only after every label exists, since each add resolves
      // the child by name. The containers themselves are put into the window afterwards.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "contentLabel");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "contentLink");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "contentView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "contentMailLink");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "supportView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "supportLabel");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "supportView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "supportLink");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "feedbackView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "feedbackLabel");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "feedbackView"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "feedbackLink");
      OptRuntime.call1(function, target, argument, context, scope);
      // titleImg goes into the white 70dp header strip conTitleImg, which is then the first child
      // added to win3.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "conTitleImg"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "titleImg");
      OptRuntime.call1(function, target, argument, context, scope);
      // The window gets five children in this order: the header strip, the title bar, and the
      // three text blocks. Their placement on screen comes from each child's own top value, not
      // from this order.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win3"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "conTitleImg");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win3"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "titleView");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win3"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "contentView");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win3"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "supportView");
      OptRuntime.call1(function, target, argument, context, scope);
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win3"), "add", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "feedbackView");
      OptRuntime.call1(function, target, argument, context, scope);
      // tabGroup is neither created nor declared by this script, so it must already exist in scope
      // when the script runs, or the name lookup fails. Because tab3 already holds win3 from
      // createTab, adding the tab makes the finished window reachable.
      function = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "tabGroup"), "addTab", context, scope);
      target = ScriptRuntime.lastStoredScriptable(context);
      argument = ScriptRuntime.name(context, scope, "tab3");
      return OptRuntime.call1(function, target, argument, context, scope);
   }

   /**
    * Click handler for id 1. The event argument and thisObj are ignored. Titanium is looked up in
    * the parent scope captured at construction, and openURL is called on Titanium.Platform with a
    * fixed http address. It always returns undefined.
    */
   private static Object openAirportSite(tab_imprint function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      Scriptable parentScope = function.getParentScope();
      Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "Platform", context, parentScope), "openURL", context, parentScope);
      Scriptable target = ScriptRuntime.lastStoredScriptable(context);
      Object url = "http://www.operator.example";
      OptRuntime.call1(openUrl, target, url, context, parentScope);
      return Undefined.instance;
   }

   /**
    * Click handler for id 2. It builds a mailto URL by joining three parts: a fixed prefix ending
    * in a URL-encoded subject start, the current subjectType value, and a fixed tail. With
    * subjectType "Android", the subject part reads zur%20Android-Applikation%20Beispielprojekt. If
    * subjectType is still undefined, ScriptRuntime.add inserts the text "undefined" instead.
    */
   private static Object openAirportMail(tab_imprint function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      Scriptable parentScope = function.getParentScope();
      Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "Platform", context, parentScope), "openURL", context, parentScope);
      Scriptable target = ScriptRuntime.lastStoredScriptable(context);
      // The result goes to openURL as a JavaScript string. ScriptRuntime.add of a string and any
      // value yields string concatenation, so the inner add already produces a string before the
      // tail is joined on.
      Object url = ScriptRuntime.add((Object)ScriptRuntime.add("mailto:contact@operator.example?subject=Mein%20Hinweis%20zur%20", ScriptRuntime.name(context, parentScope, "subjectType")), "-Applikation%20Beispielprojekt&body=Feedback%20zum%20Beispielprojekt");
      OptRuntime.call1(openUrl, target, url, context, parentScope);
      return Undefined.instance;
   }

   /**
    * Click handler for id 3. It works like openAirportSite but opens the developer's http address,
    * resolved through the same parent scope.
    */
   private static Object openDeveloperSite(tab_imprint function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      Scriptable parentScope = function.getParentScope();
      Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "Platform", context, parentScope), "openURL", context, parentScope);
      Scriptable target = ScriptRuntime.lastStoredScriptable(context);
      Object url = "http://www.developer.example";
      OptRuntime.call1(openUrl, target, url, context, parentScope);
      return Undefined.instance;
   }

   /**
    * Click handler for id 4. It builds the same subject and body as openAirportMail around
    * subjectType, but with the support mail address. On a non-Android device the subject contains
    * zur%20iPhone-Applikation.
    */
   private static Object openSupportMail(tab_imprint function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      Scriptable parentScope = function.getParentScope();
      Callable openUrl = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "Platform", context, parentScope), "openURL", context, parentScope);
      Scriptable target = ScriptRuntime.lastStoredScriptable(context);
      Object url = ScriptRuntime.add((Object)ScriptRuntime.add("mailto:support@developer.example?subject=Mein%20Hinweis%20zur%20", ScriptRuntime.name(context, parentScope, "subjectType")), "-Applikation%20Beispielprojekt&body=Feedback%20zum%20Beispielprojekt");
      OptRuntime.call1(openUrl, target, url, context, parentScope);
      return Undefined.instance;
   }

   /**
    * Creates the script instance with id 0. initScriptFunction is not called here, so this
    * instance has no parent scope or prototype of its own; call and exec receive the scope as an
    * argument instead.
    */
   public tab_imprint() {
      this.id = 0;
   }

   /**
    * Builds a handler bound to scope. After this, getParentScope returns scope, which the handler
    * bodies use for every name lookup. Callers in runScript then set parentScript.
    */
   public tab_imprint(Scriptable scope, Context context, int id) {
      this.id = id;
      // Ids outside 2 to 4, including 1, take the default branch and run initOpenAirportSite, so
      // every id gets the same function setup.
      switch(this.id) {
      case 2:
         this.initOpenAirportMail(context, scope);
         break;
      case 3:
         this.initOpenDeveloperSite(context, scope);
         break;
      case 4:
         this.initOpenSupportMail(context, scope);
         break;
      default:
         this.initOpenAirportSite(context, scope);
      }

   }

   /**
    * Each of the four init methods does the same thing: initScriptFunction sets this function's
    * parent scope and its Function prototype from scope. Which one runs depends only on id.
    */
   private final void initOpenAirportSite(Context context, Scriptable scope) {
      this.initScriptFunction(context, scope);
   }

   private final void initOpenAirportMail(Context context, Scriptable scope) {
      this.initScriptFunction(context, scope);
   }

   private final void initOpenDeveloperSite(Context context, Scriptable scope) {
      this.initScriptFunction(context, scope);
   }

   private final void initOpenSupportMail(Context context, Scriptable scope) {
      this.initScriptFunction(context, scope);
   }

   /**
    * Entry point that passes the id-0 script instance and the command-line arguments to
    * TiScriptRunner.main.
    */
   public static void main(String[] args) {
      TiScriptRunner.main(new tab_imprint(), args);
   }

   // id 0 runs the script body, ids 1 to 4 are the click handlers
   @Override
   public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      // Without an active top call in this Context, doTopCall sets one up and calls back into this
      // method, which then takes the else branch. The switch sends ids 1 to 4 to their handlers,
      // and every other id, including 0, to runScript.
      if (!ScriptRuntime.hasTopCall(context)) {
         return ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
      } else {
         switch(this.id) {
         case 1:
            return openAirportSite(this, context, scope, thisObj, args);
         case 2:
            return openAirportMail(this, context, scope, thisObj, args);
         case 3:
            return openDeveloperSite(this, context, scope, thisObj, args);
         case 4:
            return openSupportMail(this, context, scope, thisObj, args);
         default:
            return runScript(this, context, scope, thisObj, args);
         }
      }
   }

   /**
    * Script entry: runs the body with the scope as both scope and this, and with null args, which
    * runScript never reads.
    */
   @Override
   public final Object exec(Context context, Scriptable scope) {
      return this.call(context, scope, scope, null);
   }

   /**
    * Every id reports an empty name, so none of the five functions is named.
    */
   @Override
   public String getFunctionName() {
      switch(this.id) {
      default:
         return "";
      }
   }

   /**
    * 0 is Rhino's VERSION_DEFAULT language version, reported for every id.
    */
   @Override
   public int getLanguageVersion() {
      return 0;
   }

   /**
    * For the script body, 23 must equal the number of distinct names that getParamOrVarName
    * returns for indexes 0 to 22, since initScript declares that many variables. Each handler
    * reports 1 slot, its single parameter.
    */
   @Override
   public int getParamAndVarCount() {
      switch(this.id) {
      case 1:
         return 1;
      case 2:
         return 1;
      case 3:
         return 1;
      case 4:
         return 1;
      default:
         return 23;
      }
   }

   /**
    * Handlers take one declared parameter (the click event, named e). The script body takes none,
    * so all 23 of its slots are variables.
    */
   @Override
   public int getParamCount() {
      switch(this.id) {
      case 1:
         return 1;
      case 2:
         return 1;
      case 3:
         return 1;
      case 4:
         return 1;
      default:
         return 0;
      }
   }

   /**
    * No parameter or variable is declared const, for any id or index.
    */
   @Override
   public boolean getParamOrVarConst(int index) {
      switch(this.id) {
      case 1:
         return false;
      case 2:
         return false;
      case 3:
         return false;
      case 4:
         return false;
      default:
         switch(index) {
         default:
            return false;
         }
      }
   }

   /**
    * Handlers name their one parameter e. For the script body, indexes 0 to 22 give the variable
    * names that initScript declares and that runScript later assigns through setName. Adding a
    * script variable means adding a case here and raising the count in getParamAndVarCount
    * together.
    */
   @Override
   public String getParamOrVarName(int index) {
      switch(this.id) {
      case 1:
         return "e";
      case 2:
         return "e";
      case 3:
         return "e";
      case 4:
         return "e";
      default:
         switch(index) {
         case 0:
            return "contentView";
         case 1:
            return "contentLabel";
         case 2:
            return "contentLink";
         case 3:
            return "contentMailLink";
         case 4:
            return "supportView";
         case 5:
            return "supportLabel";
         case 6:
            return "supportLink";
         case 7:
            return "feedbackView";
         case 8:
            return "feedbackLabel";
         case 9:
            return "feedbackLink";
         case 10:
            return "win3";
         case 11:
            return "titleView";
         case 12:
            return "titleLabel";
         case 13:
            return "tab3";
         case 14:
            return "conTitleImg";
         case 15:
            return "titleImg";
         case 16:
            return "linkImg1";
         case 17:
            return "linkImg2";
         case 18:
            return "linkImg3";
         case 19:
            return "linkImg4";
         case 20:
            return "subjectType";
         case 21:
            return "linkPositionTop";
         case 22:
            return "linkPositionLeft";
         // An index beyond 22 returns the name for index 0.
         default:
            return "contentView";
         }
      }
   }
}
