// Stand-in for the Pangle ad SDK's dislike reason: a named reason the user can pick.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
