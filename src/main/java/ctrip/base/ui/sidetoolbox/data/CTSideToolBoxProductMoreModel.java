package ctrip.base.ui.sidetoolbox.data;

/** The trailing "more" entry of a list; opens the full history or favourites page at jmpUrl. */
public class CTSideToolBoxProductMoreModel extends CTSideToolBoxProductModel {
}
