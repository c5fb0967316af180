package com.vallalia.im.base.view.multilLevelTreeView;

/**
 * One node of the multi-level contacts tree (a department or a person) that the friend screens
 * show and pick from.
 */
public class Node {
}
