package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's custom (pass-through) message; the app reads none of its fields.
 */
public class CustomMessage {
}
