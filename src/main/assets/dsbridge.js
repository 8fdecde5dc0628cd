/* Page side of the DWebView bridge (the app injects it; a page may also include it itself).
   dsBridge.call("module.method", arg, cb): runs the native method with arg; cb gets its result
   as JSON text. dsBridge.register(name, fn): fn answers the app's callHandler(name, args), and
   its return value goes back to the app. Block comments only, as it is injected through a
   javascript: url. */
(function () {
    if (window.dsBridge) {
        return;
    }
    var handlers = {};
    var cbId = 0;
    window.dsBridge = {
        call: function (method, arg, cb) {
            var stub = "";
            if (cb) {
                stub = "_dscb" + (cbId++);
                window[stub] = function (ret) {
                    delete window[stub];
                    cb(ret);
                };
            }
            _dsbridge.call(method, JSON.stringify({data: arg, _dscbstub: stub}));
        },
        register: function (name, fn) {
            handlers[name] = fn;
        }
    };
    window._handleMessageFromNative = function (msg) {
        var fn = handlers[msg.method];
        var ret = fn ? fn.apply(null, msg.data) : null;
        if (msg.callbackId >= 0) {
            _dsbridge.returnValue(msg.callbackId, JSON.stringify(ret === undefined ? null : ret));
        }
    };
})();
