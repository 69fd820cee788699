/*
 * Contract for an HTTP transport: send param's request and return the response body text.
 */
package com.qualator.global.http;

import com.qualator.global.http.impl.BrireTixHttpBaseParameter;

import java.io.IOException;

public interface BrireTixHttpBaseHandler {

    public String doGet(BrireTixHttpBaseParameter<?, ?, ?> param) throws IOException;

    public String doPost(BrireTixHttpBaseParameter<?, ?, ?> param) throws IOException;
}
