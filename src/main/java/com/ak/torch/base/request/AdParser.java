/*
 * Supplies the URL, HTTP client and code for a request, and turns response bytes into an
 * AdResponse.
 */
package com.ak.torch.base.request;

import com.ak.base.net.HttpRequest;

public interface AdParser {

    int getCode();

    String getUrl();

    HttpRequest getHttpClient();

    AdResponse parse(byte[] content);
}
