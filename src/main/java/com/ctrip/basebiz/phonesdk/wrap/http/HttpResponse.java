package com.ctrip.basebiz.phonesdk.wrap.http;

public class HttpResponse {
}
