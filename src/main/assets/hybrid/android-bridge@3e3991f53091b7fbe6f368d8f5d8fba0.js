// Page side of the hybrid bridge: the page posts {handlerName, callbackId, data} to
// window.HyBridge.postMessage; native answers {callbackId, ...}, sends events {action, data}
// and requests {action, data, requestId}, answered by {responseId, data}.
(function () {
    if (window.WebViewJavascriptBridge) return;
    var callbacks = {}, handlers = {}, seq = 0;
    function send(message) {
        window.HyBridge.postMessage(JSON.stringify(message));
    }
    var bridge = window.WebViewJavascriptBridge = {
        viewStatus: '',
        invoke: function (handlerName, data, callback) {
            var callbackId = 'cb_' + (++seq) + '_' + new Date().getTime();
            if (callback) callbacks[callbackId] = callback;
            send({handlerName: handlerName, callbackId: callbackId, data: data || {}});
        },
        on: function (action, handler) {
            handlers[action] = handler;
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.callbackId) {
                var callback = callbacks[message.callbackId];
                if (callback) {
                    delete callbacks[message.callbackId];
                    callback(message);
                }
                return;
            }
            var handler = handlers[message.action];
            var result = handler ? handler(message.data, message.sourceObject) : undefined;
            if (message.requestId) send({responseId: message.requestId, data: result || {}});
        }
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    ready.bridge = bridge;
    document.dispatchEvent(ready);
})();
