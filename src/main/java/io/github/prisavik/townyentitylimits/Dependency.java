/*
 * Lists the two supported dependencies, Towny and Feudal.
 */
package io.github.prisavik.townyentitylimits;

public enum Dependency
{
    TOWNY,
    FEUDAL
}
