/*
 * Declares no endpoints or members; an empty interface in the network API package.
 */
package com.brinotia.data.network.api;

public interface ApiService {
}
