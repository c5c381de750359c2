package me.googleads;

/**
 * What a host activity hands to the fragments it holds (BaseFragment keeps it as its controller).
 */
public interface HostController {
}
