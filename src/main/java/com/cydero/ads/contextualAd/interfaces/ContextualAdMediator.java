package com.cydero.ads.contextualAd.interfaces;

/**
 * Loads and shows contextual ads through one or more providers, with the provider's calls.
 */
public interface ContextualAdMediator extends ContextualAdProvider {
}
