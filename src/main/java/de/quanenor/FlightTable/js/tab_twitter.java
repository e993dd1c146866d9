/*
 * Builds the Twitter tab of a Titanium app and fills it with the timeline of a configured screen
 * name. A single Rhino NativeFunction class is used, and each instance stands for one JavaScript
 * function, chosen by functionId. The call method dispatches on that id. Id 0 runs the top-level
 * script: it declares getTweets, strtotime and prettyDate in scope, builds the window and tab,
 * then calls getTweets. getTweets sends an HTTP request whose onload instance (id 2) parses the
 * JSON reply, turns each tweet into a table row dated through strtotime and prettyDate, and
 * attaches a click instance (id 3) that opens a URL from the row. strtotime creates a process
 * instance (id 5) that shares its activation scope, and process moves the shared now date.
 */
package de.quanenor.FlightTable.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Extends NativeFunction so each instance can be called from JavaScript, and implements Script so
 * the id 0 instance can be run as the top-level script through exec.
 */
public class tab_twitter extends NativeFunction implements Script
{

	/**
	 * Compiled patterns shared by all instances. initRegexes fills them once, and each init method
	 * wraps only the ones its own function needs into that instance's regexes array.
	 */
	private static Object urlTestRegex;
	private static Object urlExtractRegex;
	private static Object whitespaceRegex;
	private static Object newlineRegex;
	private static Object dateRegex;
	private static Object dashRegex;
	private static Object digitsRegex;
	/**
	 * Flag checked inside the synchronized initRegexes, so the patterns are compiled on the first
	 * instance that needs them and reused by every later one.
	 */
	private static boolean regexesReady = false;
	/**
	 * Boxed numbers set once in the static block and passed wherever the bodies need JavaScript
	 * number values. They cover the request timeout, font size, row height, the 1000, 60, 3600 and
	 * 86400 time divisors, and the small indexes and limits used in date parsing.
	 */
	private static Integer timeoutMillis;
	private static Integer two;
	private static Integer boldFontSize;
	private static Integer minRowHeight;
	private static Integer three;
	private static Integer millisPerSecond;
	private static Integer four;
	private static Integer five;
	private static Integer six;
	private static Integer seven;
	private static Integer eight;
	private static Integer nine;
	private static Integer ten;
	private static Integer eleven;
	private static Integer sixtyNine;
	private static Integer seventy;
	private static Integer ninetyNine;
	private static Integer secondsPerDay;
	private static Integer thirtyOne;
	private static Integer sixty;
	private static Integer oneTwenty;
	private static Integer secondsPerHour;
	private static Integer twoHours;
	/**
	 * Top-level script instance that declared this function. It is copied into every nested
	 * function instance a body creates.
	 */
	private tab_twitter parentScript;
	/**
	 * Per-instance RegExp wrappers. The index each body reads must match the order set in its init
	 * method, so reordering one side breaks the other.
	 */
	private Object[] regexes;
	/**
	 * Selects which body call runs and which name and count tables the getters return: 0 script, 1
	 * getTweets, 2 onload, 3 row click, 4 strtotime, 5 process, 6 prettyDate.
	 */
	private int functionId;

	/**
	 * Top-level script body. initScript runs first so the declared functions exist before the code
	 * below uses them. The UI is built in order because each add needs the child created just
	 * before it. The method returns whatever getTweets returns, which is undefined.
	 */
	private static Object runScript(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		ScriptRuntime.initScript(self, thisObj, cx, scope, false);

		// Each declared function is a new instance with its own id and with this script as
		// parentScript. Its parent scope is the script scope, so its free names such as win6 and
		// Titanium resolve there.
		tab_twitter _getTweets = new tab_twitter(scope, cx, 1);
		_getTweets.parentScript = self;
		// A function statement is bound in scope under its name, as a declaration.
		OptRuntime.initFunction(_getTweets, FunctionNode.FUNCTION_STATEMENT, scope, cx);

		tab_twitter _strtotime = new tab_twitter(scope, cx, 4);
		_strtotime.parentScript = self;
		OptRuntime.initFunction(_strtotime, FunctionNode.FUNCTION_STATEMENT, scope, cx);

		tab_twitter _prettyDate = new tab_twitter(scope, cx, 6);
		_prettyDate.parentScript = self;
		OptRuntime.initFunction(_prettyDate, FunctionNode.FUNCTION_STATEMENT, scope, cx);

		// win6 is bound by name in the script scope because the onload handler later looks it up
		// to add and replace the table. It must therefore exist before getTweets runs.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win6"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "navBarHidden", "fullscreen", "zIndex", "exitOnClose"}, new Object[] { "#7b868c", Boolean.TRUE, Boolean.TRUE, OptRuntime.oneObj, Boolean.TRUE}, new int[] { 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "win6");
		// The window is limited to the portrait orientation only.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win6"), "orientationModes", OptRuntime.newArrayLiteral(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "PORTRAIT", cx, scope)}, null, 0, cx, scope), cx);
		// The tab wraps win6 and is added to tabGroup, a name this code reads from scope but does
		// not create.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tab4"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "icon", "title", "window"}, new Object[] { "icon_twitter.png", "Twitter", ScriptRuntime.name(cx, scope, "win6")}, new int[] { 0, 0, 0}, cx, scope), cx, scope), cx, scope, "tab4");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tabGroup"), "addTab", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tab4"), cx, scope);
		// A white 70dp header holds the logo image, and the 30dp title view sits right under it at
		// top 70dp. These two views are the window's first children, which the onload handler's
		// child count relies on.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "conTitleImg"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "height", "width", "top", "left"}, new Object[] { "#fff", "70dp", "100%", OptRuntime.zeroObj, OptRuntime.zeroObj}, new int[] { 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "conTitleImg");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "titleImg"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "height", "top", "right"}, new Object[] { "img/Logo_fh_app.png", "168dp", "48dp", "10dp", "10dp"}, new int[] { 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "titleImg");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "conTitleImg"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "titleImg"), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win6"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "conTitleImg"), cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "titleView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title", "backgroundImage", "color", "top", "width", "height", "textAlign"}, new Object[] { "Twittermeldungen", "img/schwarz_back.png", "#fff", "70dp", "100%", "30dp", "center"}, new int[] { 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "titleView");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "titleLabel"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "color", "width"}, new Object[] { "Twitter", "#fff", "100dp"}, new int[] { 0, 0, 0}, cx, scope), cx, scope), cx, scope, "titleLabel");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "titleView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "titleLabel"), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win6"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "titleView"), cx, scope);
		// Passes FlightTableApp.Config.twitter_name as the screen_name parameter of getTweets.
		return OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "FlightTableApp"), "Config", cx, scope), "twitter_name", cx, scope)}, "getTweets", cx, scope);
	}


	/**
	 * Starts an asynchronous timeline request for the screen_name argument. Its own activation
	 * holds screen_name, data and xhr. The onload function is created inside that activation, so
	 * it still reads and fills the same data array after getTweets has returned.
	 */
	private static Object getTweets(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		// The activation scope holds the parameter and the locals. The exitActivationFunction call
		// in finally pops it even when a call in the body throws.
		scope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, scope);

		try {

			// data starts empty. The onload handler stores one row per tweet into it and then
			// hands it to the table.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "data"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope), cx, scope, "data");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "xhr"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Network", cx, scope), "createHTTPClient", cx, scope), cx, scope, "xhr");
			// The timeout is in milliseconds as the Titanium HTTP client reads it, so 1000000 is
			// roughly 16.7 minutes.
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "xhr"), "timeout", timeoutMillis, cx);
			// A GET request whose query ends with the screen name appended as given.
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "xhr"), "open", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "GET", ScriptRuntime.add("https://api.twitter.com/1/statuses/user_timeline.json?screen_name=", ScriptRuntime.name(cx, scope, "screen_name")), cx, scope);
			Object xhr = ScriptRuntime.name(cx, scope, "xhr");
			// The onload handler instance. Its parent scope is this activation, which is how it
			// reaches data and screen_name.
			tab_twitter onloadFunction = new tab_twitter(scope, cx, 2);
			onloadFunction.parentScript = self.parentScript;
			ScriptRuntime.setObjectProp(xhr, "onload", onloadFunction, cx);
			// send comes after the onload assignment, so the handler is in place before the
			// request starts. The method then returns undefined at once, and the table appears
			// only when onload runs.
			OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "xhr"), "send", cx, scope);
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}

	}


	/**
	 * Runs as the HTTP client's onload with that client as thisObj, so responseText is read from
	 * it. It parses the reply as a JSON array, builds one row per tweet into the outer data array,
	 * then puts a new table into win6. Any script, evaluation or Ecma error raised inside is shown
	 * through alert, and undefined is returned either way.
	 */
	private static Object onTweetsLoaded(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		scope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, scope);

		try {

			try {
				// JSON.parse throws on a body that is not JSON, and that error lands in the catch
				// blocks below. A parsed value without length ends the loop at once, because
				// comparing 0 with undefined is false.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tweets"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "JSON"), "parse", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(thisObj, "responseText", cx), cx, scope), cx, scope, "tweets");
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tweetLinks"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope), cx, scope, "tweetLinks");
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "c"), OptRuntime.zeroObj, cx, scope, "c");
				// Loops over indexes 0 to length minus one. c lives in the activation and is
				// advanced by the post-increment at the end of the body.
				while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "c"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "tweets"), "length", cx, scope))) {
					// Each field is read again from tweets[c] rather than cached, so a tweet
					// missing user makes the user lookups throw into the catch blocks.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tweet"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "tweets"), ScriptRuntime.name(cx, scope, "c"), cx, scope), "text", cx, scope), cx, scope, "tweet");
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "user"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "tweets"), ScriptRuntime.name(cx, scope, "c"), cx, scope), "user", cx, scope), "screen_name", cx, scope), cx, scope, "user");
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "avatar"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "tweets"), ScriptRuntime.name(cx, scope, "c"), cx, scope), "user", cx, scope), "profile_image_url", cx, scope), cx, scope, "avatar");
					// created_at is converted by strtotime to seconds and then by prettyDate to
					// relative text. For example, a tweet 150 seconds old shows 2 Minuten.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "created_at"), OptRuntime.callName(new Object[] { OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "tweets"), ScriptRuntime.name(cx, scope, "c"), cx, scope), "created_at", cx, scope)}, "strtotime", cx, scope)}, "prettyDate", cx, scope), cx, scope, "created_at");
					// Stripes the rows: c % 2 equal to 0 gives #fff and any other value gives
					// #eee. So c = 0 is white, c = 1 is grey and c = 2 is white again.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "bgcolor"), ScriptRuntime.toBoolean((!ScriptRuntime.eq(OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "c")) % ScriptRuntime.toNumber(two)), OptRuntime.zeroObj))?Boolean.FALSE:Boolean.TRUE)?"#fff":"#eee", cx, scope, "bgcolor");
					// match returns null when the tweet holds no URL, which skips the push and
					// leaves tweet_link null, so the row of such a tweet opens nothing.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tweet_link"), null, cx, scope, "tweet_link");
					// Both patterns are the same and global, so match returns an array of every
					// URL in the text, and the tested match and the kept match give the same list.
					// The array itself becomes the row's _rowURL.
					if(ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tweet"), "match", cx, scope), ScriptRuntime.lastStoredScriptable(cx), self.regexes[0], cx, scope))) {
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tweet_link"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tweet"), "match", cx, scope), ScriptRuntime.lastStoredScriptable(cx), self.regexes[1], cx, scope), cx, scope, "tweet_link");
						OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tweetLinks"), "push", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tweet_link"), cx, scope);
					}

					// _rowURL carries the URL array, or null, to the click handler. className
					// tweet marks all rows as sharing one layout, so the table can reuse them.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "row"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createTableViewRow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "_rowURL", "hasChild", "height", "backgroundColor", "className"}, new Object[] { ScriptRuntime.name(cx, scope, "tweet_link"), Boolean.FALSE, "100dp", ScriptRuntime.name(cx, scope, "bgcolor"), "tweet"}, new int[] { 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "row");
					// The vertical layout view stacks the avatar, user name, date and text. The
					// negative tops on the two labels pull them back up beside the 48dp avatar.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "post_view"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "height", "layout", "left", "top", "bottom", "right"}, new Object[] { "auto", "vertical", "5dp", "5dp", "5dp", "5dp"}, new int[] { 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "post_view");
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "av"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "left", "top", "height", "width"}, new Object[] { ScriptRuntime.name(cx, scope, "avatar"), OptRuntime.zeroObj, OptRuntime.zeroObj, "48dp", "48dp"}, new int[] { 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "av");
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "post_view"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "av"), cx, scope);
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "user_label"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "left", "width", "top", "bottom", "height", "textAlign", "color", "font"}, new Object[] { ScriptRuntime.name(cx, scope, "user"), "54dp", "120dp", "-45dp", "2dp", "16dp", "left", "#444", ScriptRuntime.newObjectLiteral(new Object[] { "fontFamily", "fontSize", "fontWeight"}, new Object[] { "Arial", boldFontSize, "bold"}, new int[] { 0, 0, 0}, cx, scope)}, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "user_label");
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "post_view"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "user_label"), cx, scope);
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "date_label"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "right", "top", "bottom", "height", "textAlign", "width", "color", "font"}, new Object[] { ScriptRuntime.name(cx, scope, "created_at"), OptRuntime.zeroObj, "-18dp", "2dp", "16dp", "right", "110dp", "#444444", ScriptRuntime.newObjectLiteral(new Object[] { "fontFamily", "fontSize"}, new Object[] { "Arial", "12dp"}, new int[] { 0, 0}, cx, scope)}, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "date_label");
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "post_view"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "date_label"), cx, scope);
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tweet_text"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "left", "top", "bottom", "height", "width", "textAlign", "color", "font"}, new Object[] { ScriptRuntime.name(cx, scope, "tweet"), "54dp", "5dp", "2dp", "auto", "236dp", "left", "#777", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize"}, new Object[] { "12dp"}, new int[] { 0}, cx, scope)}, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "tweet_text");
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "post_view"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tweet_text"), cx, scope);
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "row"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "post_view"), cx, scope);
					// data[c] = row, so rows keep the order of the tweets in the reply.
					ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "c"), ScriptRuntime.name(cx, scope, "row"), cx);
					ScriptRuntime.nameIncrDecr(scope, "c", cx, Node.POST_FLAG);
				}
				// The table takes the finished data array. A reply with no tweets gives an empty
				// table.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tableview"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "data", "minRowHeight", "top"}, new Object[] { ScriptRuntime.name(cx, scope, "data"), minRowHeight, "100dp"}, new int[] { 0, 0, 0}, cx, scope), cx, scope), cx, scope, "tableview");
				Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tableview"), "addEventListener", cx, scope);
				Scriptable tableView = ScriptRuntime.lastStoredScriptable(cx);
				// The click handler is created in this activation, but it reads the clicked row
				// from the event, not from these locals.
				tab_twitter clickListener = new tab_twitter(scope, cx, 3);
				clickListener.parentScript = self.parentScript;
				OptRuntime.call2(addEventListener, tableView, "click", clickListener, cx, scope);
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "winChildren"), OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "win6"), "getChildren", cx, scope), cx, scope, "winChildren");
				// runScript adds two views to win6, so a count of three or more means an earlier
				// table is present. With exactly three children, index 2 is the one removed.
				Object winChildrenLen = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "winChildren"), "length", cx, scope);
				// replace the table of an earlier load, which is the last child of the window
				if (ScriptRuntime.cmp_LE(three, winChildrenLen)) {
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win6"), "remove", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "winChildren"), OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "winChildren"), "length", cx, scope)) - ScriptRuntime.toNumber(OptRuntime.oneObj)), cx, scope), cx, scope);
				}

				// The new table is added after the removal, so it is again the last child for the
				// next load.
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win6"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tableview"), cx, scope);
			} catch(JavaScriptException e) {
				// Binds the error as E in a new catch scope, alerts it, then leaves that scope.
				// The other two handlers do the same for their error types.
				Scriptable childScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "E", cx, scope), cx, scope);
				OptRuntime.callName(new Object[] { ScriptRuntime.name(cx, childScope, "E")}, "alert", cx, childScope);
				ScriptRuntime.leaveWith(childScope);
			} catch(EvaluatorException e) {
				Scriptable childScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "E", cx, scope), cx, scope);
				OptRuntime.callName(new Object[] { ScriptRuntime.name(cx, childScope, "E")}, "alert", cx, childScope);
				ScriptRuntime.leaveWith(childScope);
			} catch(EcmaError e) {
				Scriptable childScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "E", cx, scope), cx, scope);
				OptRuntime.callName(new Object[] { ScriptRuntime.name(cx, childScope, "E")}, "alert", cx, childScope);
				ScriptRuntime.leaveWith(childScope);
			}
			// Undefined is returned whether the table was built or an error was alerted.
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}

	}


	/**
	 * Click listener on the table. It has no activation of its own, so e and URL are Java locals,
	 * and names like Titanium resolve in the parent scope. It does nothing when the clicked row
	 * has no URL array or the array is empty.
	 */
	private static Object onRowClick(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		scope = self.getParentScope();
		// padArguments fills a missing event with undefined so that index 0 exists.
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// An emptied array still tests true, so its length is tested too.
		if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e, "row", cx, scope), "_rowURL", cx)) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "row", cx, scope), "_rowURL", cx, scope), "length", cx, scope))) {
			// pop takes the last URL and removes it from the row's array. Repeated clicks on the
			// same row therefore walk its URLs from last to first, and then open nothing.
			Object URL = OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "row", cx, scope), "_rowURL", cx, scope), "pop", cx, scope);
			// The URL is logged through Titanium.API.info and then handed to the platform to open.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "API", cx, scope), "info", cx, scope), ScriptRuntime.lastStoredScriptable(cx), URL, cx, scope);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "openURL", cx, scope), ScriptRuntime.lastStoredScriptable(cx), URL, cx, scope);
		}

		// Always returns undefined; the result is not used as an event flag.
		return Undefined.instance;
	}


	/**
	 * Turns a date string into Unix seconds. now gives the current time; anything Date.parse reads
	 * gives its time; a yyyy-mm-dd form is rebuilt and parsed again; relative phrases move a base
	 * date. It returns false when none of these applies. The optional second parameter now is a
	 * base time in seconds, and without it the base is the current time.
	 */
	private static Object strtotime(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		// strtotime keeps a real activation because the process function created below reads now
		// and __is from it by name.
		scope = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, scope);

		try {

			// strTmp and parse start as empty strings before their real values are set below.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "strTmp"), "", cx, scope, "strTmp");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "parse"), "", cx, scope, "parse");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "strTmp"), ScriptRuntime.name(cx, scope, "str"), cx, scope, "strTmp");
			// Runs of two or more whitespace characters, and a single whitespace at either end,
			// are each replaced by one space.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "strTmp"), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "strTmp"), "replace", cx, scope), ScriptRuntime.lastStoredScriptable(cx), self.regexes[0], " ", cx, scope), cx, scope, "strTmp");
			// Tabs, carriage returns and line feeds left after that step are deleted.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "strTmp"), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "strTmp"), "replace", cx, scope), ScriptRuntime.lastStoredScriptable(cx), self.regexes[1], "", cx, scope), cx, scope, "strTmp");
			// Only the exact lowercase string now takes this path. The result keeps milliseconds
			// as a fraction, so 1500 ms gives 1.5.
			if(ScriptRuntime.eq(ScriptRuntime.name(cx, scope, "strTmp"), "now")) {
				return OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.callProp0(ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, ScriptRuntime.emptyArgs), "getTime", cx, scope)) / ScriptRuntime.toNumber(millisPerSecond));
			} else {
				// parse is assigned inside the isNaN call so the next line can reuse the value.
				// Date.parse gives NaN for text it cannot read, which sends control to the custom
				// parsing.
				if(!ScriptRuntime.toBoolean(OptRuntime.callName(new Object[] { ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "parse"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Date"), "parse", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "strTmp"), cx, scope), cx, scope, "parse")}, "isNaN", cx, scope))) {
					return OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "parse")) / ScriptRuntime.toNumber(millisPerSecond));
				} else {
					// A second argument now, in seconds, is scaled to milliseconds for the Date
					// base; otherwise the base is the current time. process later changes this
					// Date in place.
					if(ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope, "now"))) {
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "now"), ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, new Object[] { OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "now")) * ScriptRuntime.toNumber(millisPerSecond))}), cx, scope, "now");
					} else {
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "now"), ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, ScriptRuntime.emptyArgs), cx, scope, "now");
					}

					// Lowercasing lets the lowercase keys and patterns below match capitalised
					// input such as Next Monday.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "strTmp"), OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "strTmp"), "toLowerCase", cx, scope), cx, scope, "strTmp");
					// weekday and month name prefixes mapped to their Date indexes
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "__is"), ScriptRuntime.newObjectLiteral(new Object[] { "day", "mon"}, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "sun", "mon", "tue", "wed", "thu", "fri", "sat"}, new Object[] { OptRuntime.zeroObj, OptRuntime.oneObj, two, three, four, five, six}, new int[] { 0, 0, 0, 0, 0, 0, 0}, cx, scope), ScriptRuntime.newObjectLiteral(new Object[] { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"}, new Object[] { OptRuntime.zeroObj, OptRuntime.oneObj, two, three, four, five, six, seven, eight, nine, ten, eleven}, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope)}, new int[] { 0, 0}, cx, scope), cx, scope, "__is");

					// process is created with this activation as its parent scope, so it shares
					// now and __is with this call.
					Scriptable processTarget = ScriptRuntime.bind(cx, scope, "process");
					tab_twitter processFunction = new tab_twitter(scope, cx, 5);
					processFunction.parentScript = self.parentScript;
					ScriptRuntime.setName(processTarget, processFunction, cx, scope, "process");
					// dateRegex is anchored at both ends, so it matches only a whole string such
					// as 12-03-05 or 2012-03-05 13:08. Group 1 is the date, 2 the time, 3 its
					// seconds and 4 a fraction.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "match"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "strTmp"), "match", cx, scope), ScriptRuntime.lastStoredScriptable(cx), self.regexes[2], cx, scope), cx, scope, "match");
					Object dateMatch = ScriptRuntime.name(cx, scope, "match");
					if(dateMatch != null && dateMatch != Undefined.instance) {
						// A missing time becomes midnight, and a time without seconds gets :00
						// added, so 13:08 becomes 13:08:00.
						if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), two, cx, scope))) {
							ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope, "match"), two, "00:00:00", cx);
						} else {
							if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), three, cx, scope))) {
								ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope, "match"), two, ScriptRuntime.add(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), two, cx), ":00"), cx);
							}

						}

						// The date is split at dashes, so 12-03-05 gives the strings 12, 03 and
						// 05.
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "s"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), OptRuntime.oneObj, cx, scope), "split", cx, scope), ScriptRuntime.lastStoredScriptable(cx), self.regexes[3], cx, scope), cx, scope, "s");
						// Looks for the month name whose index equals the numeric month minus one.
						// For 03, 3 - 1 = 2 selects mar. A month with no entry, such as 13, stays
						// as digits.
						Object monthEnum = ScriptRuntime.enumInit(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "__is"), "mon", cx, scope), cx, ScriptRuntime.ENUMERATE_KEYS);
						while(ScriptRuntime.toBoolean(ScriptRuntime.enumNext(monthEnum))) {
							ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), ScriptRuntime.enumId(monthEnum, cx), cx, scope, "i");
							if(ScriptRuntime.eq(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "__is"), "mon", cx, scope), ScriptRuntime.name(cx, scope, "i"), cx, scope), OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.oneObj, cx, scope)) - ScriptRuntime.toNumber(OptRuntime.oneObj)))) {
								ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.oneObj, ScriptRuntime.name(cx, scope, "i"), cx);
							}

						}
						// The year is read as a decimal integer, so 12 becomes 12 and 2012 stays
						// 2012.
						ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.zeroObj, OptRuntime.callName(new Object[] { ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.zeroObj, cx, scope), ten}, "parseInt", cx, scope), cx);
						// two-digit years: 0-69 become 20xx, 70-99 become 19xx
						Object year = ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.zeroObj, cx, scope);
						Object fullYear;
						if(ScriptRuntime.cmp_LE(OptRuntime.zeroObj, year) && ScriptRuntime.cmp_LE(year, sixtyNine)) {
							// Years below ten get a leading zero, so 5 becomes 2005 and 12 becomes
							// 2012.
							fullYear = ScriptRuntime.add("20", ScriptRuntime.cmp_LT(year, ten) ? (Object) ScriptRuntime.add("0", year) : (Object) ScriptRuntime.add(year, ""));
						} else if(ScriptRuntime.cmp_LE(seventy, year) && ScriptRuntime.cmp_LE(year, ninetyNine)) {
							fullYear = ScriptRuntime.add("19", year);
						} else {
							// Any other year, such as 2012 or 100, is kept as its own digits.
							fullYear = ScriptRuntime.add(year, "");
						}
						ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.zeroObj, fullYear, cx);
						// Rebuilds day, month name, year and time, for example 05 mar 2012
						// 00:00:00, and calls strtotime on thisObj with it. A fraction group is
						// divided by 1000 and added, but parseInt of the sum keeps only whole
						// seconds. Without a fraction, adding the empty string makes the value a
						// string that parseInt reads back.
						return OptRuntime.callName(new Object[] { ScriptRuntime.add(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(thisObj, "strtotime", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "s"), two, cx, scope), " "), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.oneObj, cx, scope), cx), " "), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "s"), OptRuntime.zeroObj, cx, scope), cx), " "), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), two, cx, scope), cx), cx, scope), ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), four, cx, scope)) ? (Object) OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), four, cx, scope)) / ScriptRuntime.toNumber(millisPerSecond)) : "", cx), ten}, "parseInt", cx, scope);
					}

					// relative expressions such as "+1 week", "next monday" or "2 days ago"
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "regex"), "([+-]?\\d+\\s(years?|months?|weeks?|days?|hours?|min|minutes?|sec|seconds?|sun\\.?|sunday|mon\\.?|monday|tue\\.?|tuesday|wed\\.?|wednesday|thu\\.?|thursday|fri\\.?|friday|sat\\.?|saturday)|(last|next)\\s(years?|months?|weeks?|days?|hours?|min|minutes?|sec|seconds?|sun\\.?|sunday|mon\\.?|monday|tue\\.?|tuesday|wed\\.?|wednesday|thu\\.?|thursday|fri\\.?|friday|sat\\.?|saturday))(\\sago)?", cx, scope, "regex");
					// A global, case-insensitive RegExp returns every matching phrase in the
					// string, or null when there is none.
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "match"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "strTmp"), "match", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "RegExp"), cx, scope, new Object[] { ScriptRuntime.name(cx, scope, "regex"), "gi"}), cx, scope), cx, scope, "match");
					Object relativeMatch = ScriptRuntime.name(cx, scope, "match");
					if(relativeMatch != null && relativeMatch != Undefined.instance) {
						// Each phrase is split at spaces, so 2 days ago gives 2, days and ago, and
						// is handed to process. The first false return stops the loop and returns
						// false.
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.zeroObj, cx, scope, "i");
						while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "match"), "length", cx, scope))) {
							if(!ScriptRuntime.toBoolean(OptRuntime.callName(new Object[] { OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "match"), ScriptRuntime.name(cx, scope, "i"), cx, scope), "split", cx, scope), ScriptRuntime.lastStoredScriptable(cx), " ", cx, scope)}, "process", cx, scope))) {
								return Boolean.FALSE;
							}
							ScriptRuntime.nameIncrDecr(scope, "i", cx, Node.POST_FLAG);
						}
						// All phrases were accepted, so the adjusted base date is returned in
						// seconds.
						return OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getTime", cx, scope)) / ScriptRuntime.toNumber(millisPerSecond));
					}
					// Neither the date form nor any relative phrase matched.
					return Boolean.FALSE;
				}
			}
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}

	}


	/**
	 * Applies one relative phrase, already split into words, to the now Date of the enclosing
	 * strtotime call. Word 0 is a count or last or next, word 1 is the unit or weekday, and word 2
	 * is an optional ago. It returns false only when a counted word 0 has no digit; otherwise it
	 * returns true.
	 */
	private static Object processDateToken(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		// Runs in the parent scope, so now and __is are the enclosing strtotime call's own
		// variables.
		scope = self.getParentScope();
		Object m = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// ago becomes true only when word 2 is exactly ago. A missing word 2 stays undefined,
		// which counts as false below.
		Object ago = ScriptRuntime.getObjectElem(m, two, cx, scope);
		if(ScriptRuntime.toBoolean(ago)) {
			ago = ScriptRuntime.eq(ScriptRuntime.getObjectElem(m, two, cx, scope), "ago") ? Boolean.TRUE : Boolean.FALSE;
		}
		// -1 for "last" and for "ago", multiplied together
		Double diff = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.eq(ScriptRuntime.getObjectElem(m, OptRuntime.zeroObj, cx, scope), "last") ? OptRuntime.minusOneObj : OptRuntime.oneObj) * ScriptRuntime.toNumber(ScriptRuntime.toBoolean(ago) ? OptRuntime.minusOneObj : OptRuntime.oneObj));
		Object num = ScriptRuntime.getObjectElem(m, OptRuntime.zeroObj, cx, scope);
		// A counted form such as +3 days takes this branch; last and next take the else branch.
		if(!ScriptRuntime.shallowEq("last", num) && !ScriptRuntime.shallowEq("next", num)) {
			// digitsRegex has no anchors, so +1 passes the test, and parseInt keeps the sign: +1
			// gives 1 and -2 gives -2.
			if(!ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(self.regexes[0], "test", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectElem(m, OptRuntime.zeroObj, cx, scope), cx, scope))) {
				return Boolean.FALSE;
			}
			// For example, 3 hours ago gives diff -1 times 3, so amount is -3.
			Double amount = OptRuntime.wrapDouble(ScriptRuntime.toNumber(diff) * ScriptRuntime.toNumber(OptRuntime.callName(new Object[] { ScriptRuntime.getObjectElem(m, OptRuntime.zeroObj, cx, scope), ten}, "parseInt", cx, scope)));
			// The first three letters select the unit: yea, wee, day, hou, min or sec, and the
			// first five month, so Monday is not taken for a month. Any other unit, a weekday
			// among them, changes nothing, and the phrase still counts as accepted.
			Object period = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(m, OptRuntime.oneObj, cx, scope), "substring", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, three, cx, scope);
			if(ScriptRuntime.shallowEq("yea", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setFullYear", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getFullYear", cx, scope), amount, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("month", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(m, OptRuntime.oneObj, cx, scope), "substring", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, five, cx, scope))) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setMonth", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getMonth", cx, scope), amount, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("wee", period)) {
				// Weeks move the day of the month by seven per step. Date rolls past month ends,
				// so the 28th plus 7 lands in the next month.
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setDate", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getDate", cx, scope), OptRuntime.wrapDouble(ScriptRuntime.toNumber(amount) * ScriptRuntime.toNumber(seven)), cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("day", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setDate", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getDate", cx, scope), amount, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("hou", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setHours", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getHours", cx, scope), amount, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("min", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setMinutes", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getMinutes", cx, scope), amount, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("sec", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setSeconds", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getSeconds", cx, scope), amount, cx), cx, scope);
			}
		} else {
			// The same units are applied with a step of one, signed by diff. Months are told from
			// Monday ("mon", "monday") by their first five letters.
			Object period = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(m, OptRuntime.oneObj, cx, scope), "substring", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, three, cx, scope);
			if(ScriptRuntime.shallowEq("yea", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setFullYear", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getFullYear", cx, scope), diff, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("month", OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(m, OptRuntime.oneObj, cx, scope), "substring", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, five, cx, scope))) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setMonth", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getMonth", cx, scope), diff, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("wee", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setDate", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getDate", cx, scope), OptRuntime.wrapDouble(ScriptRuntime.toNumber(diff) * ScriptRuntime.toNumber(seven)), cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("day", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setDate", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getDate", cx, scope), diff, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("hou", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setHours", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getHours", cx, scope), diff, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("min", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setMinutes", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getMinutes", cx, scope), diff, cx), cx, scope);
			} else if(ScriptRuntime.shallowEq("sec", period)) {
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setSeconds", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getSeconds", cx, scope), diff, cx), cx, scope);
			} else {
				// weekday name: move to the last or next such day
				Object day = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "__is"), "day", cx, scope), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(m, OptRuntime.oneObj, cx, scope), "substring", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, three, cx, scope), cx, scope);
				if(!ScriptRuntime.eq(ScriptRuntime.typeof(day), "undefined")) {
					// Signed distance to the named weekday within the current week. If now is
					// Wednesday (3) and the phrase names friday (5), the offset is 2.
					Object dayOffset = OptRuntime.wrapDouble(ScriptRuntime.toNumber(day) - ScriptRuntime.toNumber(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getDay", cx, scope)));
					// The same weekday moves a full week: forward for next and back for last, that
					// is 7 times diff.
					if(ScriptRuntime.eq(dayOffset, OptRuntime.zeroObj)) {
						dayOffset = OptRuntime.wrapDouble(ScriptRuntime.toNumber(seven) * ScriptRuntime.toNumber(diff));
					} else if(ScriptRuntime.cmp_LT(OptRuntime.zeroObj, dayOffset)) {
						// The target is later this week, so last goes back a week instead: 2 - 7 =
						// -5.
						if(ScriptRuntime.eq(ScriptRuntime.getObjectElem(m, OptRuntime.zeroObj, cx, scope), "last")) {
							dayOffset = OptRuntime.wrapDouble(ScriptRuntime.toNumber(dayOffset) - ScriptRuntime.toNumber(seven));
						}
					} else {
						// The target is earlier this week, so next goes forward: monday seen from
						// Wednesday gives -2 + 7 = 5.
						if(ScriptRuntime.eq(ScriptRuntime.getObjectElem(m, OptRuntime.zeroObj, cx, scope), "next")) {
							dayOffset = ScriptRuntime.add(dayOffset, seven, cx);
						}
					}
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"), "setDate", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getDate", cx, scope), dayOffset, cx), cx, scope);
				}
			}
		}
		// Also reached when the unit matched none of the branches, so such a phrase is accepted
		// unchanged.
		return Boolean.TRUE;
	}


	/**
	 * Formats a Unix time in seconds as German text relative to the current time: soeben, minutes,
	 * hours, gestern, days, weeks, and from 31 days on a date such as 05 Mar 2012. It returns an
	 * empty string for a time that gives NaN or lies in the future.
	 */
	private static Object prettyDate(tab_twitter self, Context cx, Scriptable scope, Scriptable thisObj, Object args[]) {

		scope = self.getParentScope();
		Object time = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		Scriptable monthnames = OptRuntime.newArrayLiteral(new Object[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}, null, 0, cx, scope);
		// Seconds are scaled to milliseconds for the Date constructor.
		Scriptable date = ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, new Object[] { OptRuntime.wrapDouble(ScriptRuntime.toNumber(time) * ScriptRuntime.toNumber(millisPerSecond))});
		// Elapsed seconds, possibly fractional. A time 150 seconds ago gives 150.
		Double diff = OptRuntime.wrapDouble((ScriptRuntime.toNumber(OptRuntime.callProp0(ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, ScriptRuntime.emptyArgs), "getTime", cx, scope)) - ScriptRuntime.toNumber(OptRuntime.callProp0(date, "getTime", cx, scope))) / ScriptRuntime.toNumber(millisPerSecond));
		// Whole days elapsed, rounded down, so 90000 seconds gives 1.
		Object day_diff = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Math"), "floor", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(diff) / ScriptRuntime.toNumber(secondsPerDay)), cx, scope);
		Object result;
		// A future time gives a negative day_diff and an unreadable time gives NaN; both fall
		// through to the empty string.
		if(!ScriptRuntime.toBoolean(OptRuntime.callName(new Object[] { day_diff}, "isNaN", cx, scope)) && !ScriptRuntime.cmp_LT(day_diff, OptRuntime.zeroObj)) {
			// Under 31 days the text is relative; from 31 days on, the date is formatted instead.
			if(!ScriptRuntime.cmp_LE(thirtyOne, day_diff)) {
				// each step leaves FALSE in result when its condition does not hold
				result = ScriptRuntime.eq(day_diff, OptRuntime.zeroObj) ? Boolean.TRUE : Boolean.FALSE;
				if(ScriptRuntime.toBoolean(result)) {
					// Thresholds are in seconds: under 60 is soeben, under 120 is 1 Minute, and
					// under 3600 is whole minutes, so 150 gives 2 Minuten.
					result = ScriptRuntime.cmp_LT(diff, sixty) ? Boolean.TRUE : Boolean.FALSE;
					if(ScriptRuntime.toBoolean(result)) {
						result = "soeben";
					}
					if(!ScriptRuntime.toBoolean(result)) {
						result = ScriptRuntime.cmp_LT(diff, oneTwenty) ? Boolean.TRUE : Boolean.FALSE;
						if(ScriptRuntime.toBoolean(result)) {
							result = "1 Minute";
						}
						if(!ScriptRuntime.toBoolean(result)) {
							result = ScriptRuntime.cmp_LT(diff, secondsPerHour) ? Boolean.TRUE : Boolean.FALSE;
							if(ScriptRuntime.toBoolean(result)) {
								result = ScriptRuntime.add(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Math"), "floor", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(diff) / ScriptRuntime.toNumber(sixty)), cx, scope), " Minuten");
							}
							if(!ScriptRuntime.toBoolean(result)) {
								// Under 7200 is 1 Stunde, and under 86400 is whole hours, so 10000
								// gives 2 Stunden.
								result = ScriptRuntime.cmp_LT(diff, twoHours) ? Boolean.TRUE : Boolean.FALSE;
								if(ScriptRuntime.toBoolean(result)) {
									result = "1 Stunde";
								}
								if(!ScriptRuntime.toBoolean(result)) {
									result = ScriptRuntime.cmp_LT(diff, secondsPerDay) ? Boolean.TRUE : Boolean.FALSE;
									if(ScriptRuntime.toBoolean(result)) {
										result = ScriptRuntime.add(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Math"), "floor", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(diff) / ScriptRuntime.toNumber(secondsPerHour)), cx, scope), " Stunden");
									}
								}
							}
						}
					}
				}
				// When day_diff is 0, diff is below 86400 and one branch above has set a string,
				// so this block runs only from day 1 on.
				if(!ScriptRuntime.toBoolean(result)) {
					result = ScriptRuntime.eq(day_diff, OptRuntime.oneObj) ? Boolean.TRUE : Boolean.FALSE;
					if(ScriptRuntime.toBoolean(result)) {
						result = "gestern";
					}
					if(!ScriptRuntime.toBoolean(result)) {
						// 2 to 6 days give the bare count, for example 3 Tage.
						result = ScriptRuntime.cmp_LT(day_diff, seven) ? Boolean.TRUE : Boolean.FALSE;
						if(ScriptRuntime.toBoolean(result)) {
							result = ScriptRuntime.add(day_diff, " Tage");
						}
						if(!ScriptRuntime.toBoolean(result)) {
							// 7 to 30 days give weeks rounded up, with n added for more than one:
							// 7 gives 1 Woche, 10 gives 2 Wochen and 30 gives 5 Wochen.
							result = ScriptRuntime.cmp_LT(day_diff, thirtyOne) ? Boolean.TRUE : Boolean.FALSE;
							if(ScriptRuntime.toBoolean(result)) {
								result = ScriptRuntime.add(ScriptRuntime.add(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Math"), "ceil", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(day_diff) / ScriptRuntime.toNumber(seven)), cx, scope), " Woche"), ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Math"), "ceil", cx, scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(day_diff) / ScriptRuntime.toNumber(seven)), cx, scope), OptRuntime.oneObj) ? "" : "n", cx);
							}
						}
					}
				}
			} else {
				// 31 days or more shows the day, short month name and full year of the date
				// itself.
				Object date_year = OptRuntime.callProp0(date, "getFullYear", cx, scope);
				Object month_name = ScriptRuntime.getObjectElem(monthnames, OptRuntime.callProp0(date, "getMonth", cx, scope), cx, scope);
				Object date_month = ScriptRuntime.add(OptRuntime.callProp0(date, "getMonth", cx, scope), OptRuntime.oneObj, cx);
				if(ScriptRuntime.cmp_LT(date_month, ten)) {
					ScriptRuntime.add("0", date_month);
				}
				Object date_monthday = OptRuntime.callProp0(date, "getDate", cx, scope);
				// A day below ten gets a leading zero, so 5 March 2012 gives 05 Mar 2012.
				result = ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.cmp_LT(date_monthday, ten) ? ScriptRuntime.add("0", date_monthday) : date_monthday, " "), month_name, cx), " "), date_year, cx);
			}
		} else {
			// Empty text for a NaN or future time.
			result = "";
		}
		return result;
	}


	/**
	 * The no-argument form is the top-level script, id 0, which main runs.
	 */
	public tab_twitter() {
		functionId = 0;
	}

	/**
	 * Sets the id, then runs the init for that id. Any id other than 2 to 6, including 1, gets the
	 * plain function setup.
	 */
	public tab_twitter(Scriptable scope, Context cx, int id) {
		functionId = id;
		switch(id) {
			case 2:
				initOnTweetsLoaded(cx, scope);
				break;
			case 3:
				initOnRowClick(cx, scope);
				break;
			case 4:
				initStrtotime(cx, scope);
				break;
			case 5:
				initProcessDateToken(cx, scope);
				break;
			case 6:
				initPrettyDate(cx, scope);
				break;
			default:
				initGetTweets(cx, scope);
		}

	}

	private final void initGetTweets(Context cx, Scriptable scope) {

		initScriptFunction(cx, scope);
	}

	/**
	 * Wraps the shared URL pattern for the onload body: index 0 is the test and index 1 the
	 * extraction.
	 */
	private final void initOnTweetsLoaded(Context cx, Scriptable scope) {

		initScriptFunction(cx, scope);
		Object[] createdRegexes = new Object[2];
		// checkRegExpProxy supplies the context's RegExp support, which compiles the patterns once
		// and wraps them into RegExp objects for this scope.
		RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(cx);
		initRegexes(regExpProxy, cx);
		createdRegexes[0] = regExpProxy.wrapRegExp(cx, scope, urlTestRegex);
		createdRegexes[1] = regExpProxy.wrapRegExp(cx, scope, urlExtractRegex);
		regexes = createdRegexes;
	}

	private final void initOnRowClick(Context cx, Scriptable scope) {

		initScriptFunction(cx, scope);
	}

	private final void initStrtotime(Context cx, Scriptable scope) {

		initScriptFunction(cx, scope);
		// The index order is what strtotime reads: 0 whitespace runs, 1 tabs and line breaks, 2
		// date form, 3 dash.
		Object[] createdRegexes = new Object[4];
		RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(cx);
		initRegexes(regExpProxy, cx);
		createdRegexes[0] = regExpProxy.wrapRegExp(cx, scope, whitespaceRegex);
		createdRegexes[1] = regExpProxy.wrapRegExp(cx, scope, newlineRegex);
		createdRegexes[2] = regExpProxy.wrapRegExp(cx, scope, dateRegex);
		createdRegexes[3] = regExpProxy.wrapRegExp(cx, scope, dashRegex);
		regexes = createdRegexes;
	}

	private final void initProcessDateToken(Context cx, Scriptable scope) {

		initScriptFunction(cx, scope);
		// process reads only index 0, the digit test.
		Object[] createdRegexes = new Object[1];
		RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(cx);
		initRegexes(regExpProxy, cx);
		createdRegexes[0] = regExpProxy.wrapRegExp(cx, scope, digitsRegex);
		regexes = createdRegexes;
	}

	private final void initPrettyDate(Context cx, Scriptable scope) {

		initScriptFunction(cx, scope);
	}

	/**
	 * Compiles every pattern once per class load. The method is synchronized together with the
	 * flag check, so concurrent first calls compile a single set.
	 */
	private static synchronized void initRegexes(RegExpProxy regExpProxy, Context cx) {
		if (!regexesReady) {
			// Case-insensitive and global. It matches ftp, http or https links with optional user
			// info, port and path.
			urlTestRegex = regExpProxy.compileRegExp(cx, "((ftp|http|https):\\/\\/(\\w+:{0,1}\\w*@)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&%@!\\-\\/]))?)", "gi");
			urlExtractRegex = regExpProxy.compileRegExp(cx, "((ftp|http|https):\\/\\/(\\w+:{0,1}\\w*@)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&%@!\\-\\/]))?)", "gi");
			// Global, so replace acts on every whitespace run, not just the first.
			whitespaceRegex = regExpProxy.compileRegExp(cx, "\\s{2,}|^\\s|\\s$", "g");
			newlineRegex = regExpProxy.compileRegExp(cx, "[\\t\\r\\n]", "g");
			// No flags, so match returns the groups of the whole-string match rather than a list
			// of matches.
			dateRegex = regExpProxy.compileRegExp(cx, "^(\\d{2,4}-\\d{2}-\\d{2})(?:\\s(\\d{1,2}:\\d{2}(:\\d{2})?)?(?:\\.(\\d+))?)?$", "");
			dashRegex = regExpProxy.compileRegExp(cx, "-", "g");
			// Unanchored, so any word containing a digit passes the test.
			digitsRegex = regExpProxy.compileRegExp(cx, "\\d+", "");
			regexesReady = true;
		}
	}

	static {
		// Static initialisation runs before any instance exists, so these values are set before
		// any body reads them.
		timeoutMillis = new Integer(1000000);
		two = new Integer(2);
		boldFontSize = new Integer(14);
		minRowHeight = new Integer(58);
		three = new Integer(3);
		millisPerSecond = new Integer(1000);
		four = new Integer(4);
		five = new Integer(5);
		six = new Integer(6);
		seven = new Integer(7);
		eight = new Integer(8);
		nine = new Integer(9);
		ten = new Integer(10);
		eleven = new Integer(11);
		sixtyNine = new Integer(69);
		seventy = new Integer(70);
		ninetyNine = new Integer(99);
		secondsPerDay = new Integer(86400);
		thirtyOne = new Integer(31);
		sixty = new Integer(60);
		oneTwenty = new Integer(120);
		secondsPerHour = new Integer(3600);
		twoHours = new Integer(7200);
	}

	public static void main(String args[]) {
		// Runs the id 0 script instance through Titanium's script runner.
		TiScriptRunner.main(new tab_twitter(), args);
	}


	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Object result;
		// Without a top call in progress, doTopCall sets one up and calls back into this method,
		// which then takes the dispatch branch.
		if (!ScriptRuntime.hasTopCall(cx)) {
			result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		} else {
			switch (functionId) {
				case 2:
					result = onTweetsLoaded(this, cx, scope, thisObj, args);
					break;
				case 3:
					result = onRowClick(this, cx, scope, thisObj, args);
					break;
				case 4:
					result = strtotime(this, cx, scope, thisObj, args);
					break;
				case 5:
					result = processDateToken(this, cx, scope, thisObj, args);
					break;
				case 6:
					result = prettyDate(this, cx, scope, thisObj, args);
					break;
				case 1:
					result = getTweets(this, cx, scope, thisObj, args);
					break;
				default:
					// Id 0, and any id not listed, runs the top-level script.
					result = runScript(this, cx, scope, thisObj, args);
					break;
			}
		}
		return result;
	}

	@Override
	public final Object exec(Context cx, Scriptable scope) {
		// Runs the script with the scope as this and no arguments; runScript reads none.
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName() {
		String s;
		switch(functionId) {
			case 2:
				s = "";
				break;
			case 3:
				s = "";
				break;
			case 4:
				s = "strtotime";
				break;
			case 5:
				s = "";
				break;
			case 6:
				s = "prettyDate";
				break;
			case 1:
				s = "getTweets";
				break;
			default:
				s = "";
		}

		return s;
	}

	@Override
	public int getLanguageVersion()
	{
		// 0 is Rhino's default language version.
		return 0;
	}

	@Override
	public int getParamAndVarCount()
	{
		int i;
		switch(functionId) {
			case 2:
				i = 16;
				break;
			case 3:
				i = 2;
				break;
			case 4:
				i = 10;
				break;
			case 5:
				i = 5;
				break;
			case 6:
				i = 9;
				break;
			case 1:
				i = 3;
				break;
			default:
				i = 8;
		}

		return i;
	}

	@Override
	public int getParamCount()
	{
		int i;
		switch(functionId) {
			case 3:
				i = 1;
				break;
			case 4:
				i = 2;
				break;
			case 5:
				i = 1;
				break;
			case 6:
				i = 1;
				break;
			case 1:
				i = 1;
				break;
			default:
				i = 0;
		}

		return i;
	}

	@Override
	public boolean getParamOrVarConst(int varNum)
	{
		boolean flag;
		switch(functionId) {
			case 2:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
			case 3:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
			case 4:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
			case 5:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
			case 6:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
			case 1:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
			default:
				switch(varNum) {
					case 0:
					default:
						flag = false;
						break;
				}
				break;
		}

		return flag;
	}

	@Override
	public String getParamOrVarName(int varNum)
	{
		String s;
		switch(functionId) {
			case 2:
				switch(varNum) {
					case 1:
						s = "tweetLinks";
						break;
					case 2:
						s = "tweet_link";
						break;
					case 3:
						s = "c";
						break;
					case 4:
						s = "tweet";
						break;
					case 5:
						s = "user";
						break;
					case 6:
						s = "avatar";
						break;
					case 7:
						s = "created_at";
						break;
					case 8:
						s = "bgcolor";
						break;
					case 9:
						s = "row";
						break;
					case 10:
						s = "post_view";
						break;
					case 11:
						s = "av";
						break;
					case 12:
						s = "user_label";
						break;
					case 13:
						s = "date_label";
						break;
					case 14:
						s = "tweet_text";
						break;
					case 15:
						s = "tableview";
						break;
					case 0:
					default:
						s = "tweets";
						break;
				}
				break;
			case 3:
				switch(varNum) {
					case 0:
					default:
						s = "e";
						break;
					case 1:
						s = "URL";
						break;
				}
				break;
			case 4:
				switch(varNum) {
					case 1:
						s = "now";
						break;
					case 2:
						s = "i";
						break;
					case 3:
						s = "match";
						break;
					case 4:
						s = "s";
						break;
					case 5:
						s = "strTmp";
						break;
					case 6:
						s = "parse";
						break;
					case 7:
						s = "__is";
						break;
					case 8:
						s = "process";
						break;
					case 9:
						s = "regex";
						break;
					case 0:
					default:
						s = "str";
						break;
				}
				break;
			case 5:
				switch(varNum) {
					case 1:
						s = "ago";
						break;
					case 2:
						s = "num";
						break;
					case 3:
						s = "day";
						break;
					case 4:
						s = "diff";
						break;
					case 0:
					default:
						s = "m";
						break;
				}
				break;
			case 6:
				switch(varNum) {
					case 1:
						s = "monthname";
						break;
					case 2:
						s = "date";
						break;
					case 3:
						s = "diff";
						break;
					case 4:
						s = "day_diff";
						break;
					case 5:
						s = "date_year";
						break;
					case 6:
						s = "month_name";
						break;
					case 7:
						s = "date_month";
						break;
					case 8:
						s = "date_monthday";
						break;
					case 0:
					default:
						s = "time";
						break;
				}
				break;
			case 1:
				switch(varNum) {
					case 1:
						s = "data";
						break;
					case 2:
						s = "xhr";
						break;
					case 0:
					default:
						s = "screen_name";
						break;
				}
				break;
			default:
				switch(varNum) {
					case 1:
						s = "conTitleImg";
						break;
					case 2:
						s = "titleImg";
						break;
					case 3:
						s = "titleView";
						break;
					case 4:
						s = "titleLabel";
						break;
					case 5:
						s = "getTweets";
						break;
					case 6:
						s = "strtotime";
						break;
					case 7:
						s = "prettyDate";
						break;
					case 0:
					default:
						s = "win6";
						break;
				}
				break;
		}

		return s;
	}

}
