package c.a.a;

/** Stand-in for fastjson's JSONObject under its shrunk name: hands on to the real one. */
public class e_2 extends com.alibaba.fastjson.JSONObject {}
