package com.valreza.jiazi;

public final class BuildConfig {
}
