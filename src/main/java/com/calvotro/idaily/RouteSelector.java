/*
 * Works out the proxies a connection to an Address may use and records routes that failed. An
 * explicit proxy on the address wins; otherwise the address's ProxySelector is asked for the
 * request URI. Failures are reported back to that selector and stored in the RouteDatabase passed
 * in.
 */
package com.calvotro.idaily;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteSelector {
    public final Address address;
    public final RouteDatabase routeDatabase;
    public final Call call;
    public final EventListener eventListener;
    /**
     * Starts empty and is replaced in the constructor; nextProxyIndex walks through it.
     */
    public List<Proxy> proxies = Collections.emptyList();
    public int nextProxyIndex;
    public List<InetSocketAddress> inetSocketAddresses = Collections.emptyList();
    public final List<Route> failedRoutes = new ArrayList();

    public RouteSelector(Address address, RouteDatabase routeDatabase, Call call, EventListener eventListener) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        Request request = address.request;
        Proxy proxy = address.proxy;
        if (proxy != null) {
            this.proxies = Collections.singletonList(proxy);
        } else {
            List<Proxy> list = address.proxySelector.select(request.uri());
            // A null or empty answer falls back to a single NO_PROXY entry, so there is always at
            // least one proxy to try.
            this.proxies = (list == null || list.isEmpty()) ? Util2.immutableListOf(new Proxy[]{Proxy.NO_PROXY}) : Util2.immutableList(list);
        }
        this.nextProxyIndex = 0;
    }

    public void markFailedRoute(Route failedRoute, IOException failure) {
        Address address2;
        // Direct routes and addresses without a selector skip the selector report; the database
        // record below happens either way.
        if (!(failedRoute.proxy.type() == Proxy.Type.DIRECT || (address2 = this.address).proxySelector == null)) {
            address2.proxySelector.connectFailed(address2.request.uri(), failedRoute.proxy.address(), failure);
        }
        RouteDatabase routeDatabase2 = this.routeDatabase;
        // Locked because the database comes from outside and other holders may use it at the same
        // time.
        synchronized (routeDatabase2) {
            routeDatabase2.failedRoutes.add(failedRoute);
        }
    }

    public boolean hasNext() {
        // True while proxies remain or failedRoutes is non-empty.
        return hasNextProxy() || !this.failedRoutes.isEmpty();
    }

    public final boolean hasNextProxy() {
        return this.nextProxyIndex < this.proxies.size();
    }

    /**
     * Cursor over a fixed route list: hasNext is true until nextRouteIndex reaches the list's
     * size, so 2 routes allow indexes 0 and 1.
     */
    public static final class Selection {
        public int nextRouteIndex = 0;
        public final List<Route> routes;


        public Selection(List<Route> routes) {
            this.routes = routes;
        }

        public boolean hasNext() {
            return this.nextRouteIndex < this.routes.size();
        }

    }
}
