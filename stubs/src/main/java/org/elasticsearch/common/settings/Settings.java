// Stand-in for the search cluster client's settings (org.elasticsearch 1.x API, called members only).
package org.elasticsearch.common.settings;

public interface Settings
{
    String get(String name);
}
