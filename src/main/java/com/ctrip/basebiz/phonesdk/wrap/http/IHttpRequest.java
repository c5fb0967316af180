package com.ctrip.basebiz.phonesdk.wrap.http;

public interface IHttpRequest {
}
