/*
 * Converts between the XML call-info format and JSONObject. parseXml reads an <event type="...">
 * root and copies the text of a fixed set of child tags into a flat JSONObject, skipping any other
 * element together with its subtree. parseJson wraps plain JSON text. buildXmlEvent writes the
 * outgoing <event type="vvac"> document from a RequestParams, and the is*Type predicates classify
 * the "type" value that AsrManager routes on. Both parsers catch their errors and return whatever
 * they had collected, at worst an empty object.
 */
package app.asr;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.payload.RequestParams;

public class AsrXmlParser {

    /**
     * Volatile for the same double-checked locking used in getInstance.
     */
    private static volatile AsrXmlParser instance;
    private static final Object lock = new Object();
    /**
     * With a null namespace, XmlPullParser.require does not check the namespace and matches on
     * event type and name alone.
     */
    private static final String namespace = null;

    private AsrXmlParser() {

    }

    public static AsrXmlParser getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AsrXmlParser();
                }
            }

        }
        return instance;
    }

    /**
     * Moves one event past the start tag. If that event is text, it returns the text and moves to
     * the closing tag. For <x></x> or <x/> the next event is already END_TAG, so it returns "" and
     * leaves the parser on that end tag, which still satisfies the caller's require(END_TAG).
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Must start on a START_TAG and consumes the whole subtree. For <a><b/></a>, depth goes 1, 2
     * at b's start, 1 at b's end and 0 at a's end, stopping on </a>.
     */
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Each tag takes the RequestParams field named in its own line, in a fixed order. Null or
     * empty strings become empty elements, and qTitle always uses getEncodedText.
     */
    public String buildXmlEvent(RequestParams event) {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" ?><event type=\"vvac\">");
        builder.append(String.format("<reqUuid>%s</reqUuid>", TextUtils.isEmpty(event.appName) ? "" : event.appName));
        builder.append(String.format("<cmCallId>%s</cmCallId>", TextUtils.isEmpty(event.version) ? "" : event.version));
        builder.append(String.format("<xcid>%s</xcid>", TextUtils.isEmpty(event.channel) ? "" : event.channel));
        builder.append(String.format("<cmIp>%s</cmIp>", TextUtils.isEmpty(event.deviceId) ? "" : event.deviceId));
        builder.append(String.format("<oid>%s</oid>", TextUtils.isEmpty(event.token) ? "" : event.token));
        builder.append(String.format("<qid>%s</qid>", TextUtils.isEmpty(event.sessionId) ? "" : event.sessionId));
        builder.append(String.format("<qTitle>%s</qTitle>", event.getEncodedText()));
        builder.append(String.format("<action>%s</action>", TextUtils.isEmpty(event.actionType.val) ? "" : event.actionType.val));
        builder.append(String.format("<biz>%s</biz>", TextUtils.isEmpty(event.language) ? "" : event.language));
        builder.append(String.format("<ext>%s</ext>", TextUtils.isEmpty(event.region) ? "" : event.region));
        builder.append("</event>");
        return builder.toString();
    }

    public boolean isVvacType(String type) {
        return "vvac".equals(type);
    }

    public boolean isInfoType(String type) {
        return "info".equals(type);
    }

    public boolean isAgentType(String type) {
        // Both "agent" and "ivr" are handled as the agent type.
        return "agent".equals(type) || "ivr".equals(type);
    }
    public boolean isTranslateType(String type) {
        return "translate".equals(type);
    }

    /**
     * Null or malformed input leaves the empty object in place, so callers' optString lookups
     * return "".
     */
    public JSONObject parseJson(String data) {
        JSONObject result = new JSONObject();
        try {
            result = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject parseXml(String data) {
        JSONObject result = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(data));
            // nextTag skips the XML declaration and whitespace to reach the root. require throws
            // if the root is not <event>, and the catch then returns an empty result.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, namespace, "event");
            // A missing type attribute yields null, and putting null under a key leaves the key
            // absent, so optString("type") later gives "".
            String type = parser.getAttributeValue(null, "type");
            result.put("type", type);
            // Each child is consumed up to its own end tag, so the first END_TAG this loop sees is
            // </event>. Text and whitespace between children are skipped. Example: <event
            // type="agent"><name>A</name><foo><x/></foo></event> gives
            // {"type":"agent","name":"A"}.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // 判断是否包含目标标签
                switch (name) {
                    case "reqUuid":
                    case "cmCallId":
                    case "xcid":
                    case "cmIp":
                    case "answerKey":
                    case "action":
                    case "biz":
                    case "ext":
                    case "gender":
                    case "pictureUrl":
                    case "name":
                    case "state":
                    case "buCode":
                    case "isGrade":
                    case "gradeUrl": {
                        // If a listed element contains child elements, readText returns "" and the
                        // following require(END_TAG) throws. Parsing then stops, keeping the keys
                        // collected so far.
                        parser.require(XmlPullParser.START_TAG, namespace, name);
                        String text = readText(parser);
                        result.put(name, text);
                        parser.require(XmlPullParser.END_TAG, namespace, name);
                        break;
                    }
                    default: {
                        skipElement(parser);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
