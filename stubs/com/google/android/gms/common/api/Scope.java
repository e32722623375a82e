// Stand-in for Google Play services' Scope: an OAuth scope, equal by its URI.
package com.google.android.gms.common.api;

import java.io.Serializable;

/**
 * Accepts empty URIs; Google's constructor rejects them.
 */
public record Scope(String uri) implements Serializable {
}
