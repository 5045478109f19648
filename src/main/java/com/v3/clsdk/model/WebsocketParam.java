package com.v3.clsdk.model;

/**
 * Where the websocket session connects (the lookup server) and the router settings it logs in
 * with.
 */
public class WebsocketParam {
    public RouterParam routerParam;
    public String host;
    public int port;

    public WebsocketParam(RouterParam routerParam, String host, int port) {
        this.routerParam = routerParam;
        this.host = host;
        this.port = port;
    }
}
