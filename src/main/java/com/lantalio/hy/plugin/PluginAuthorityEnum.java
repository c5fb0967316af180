/*
 * Authority levels stored on each HandlerNameInfo: GLOBAL or PROJECT.
 */
package com.lantalio.hy.plugin;

/**
 * 权限，分为项目级别和全局
 */
public enum PluginAuthorityEnum
{
    GLOBAL, PROJECT;
}
