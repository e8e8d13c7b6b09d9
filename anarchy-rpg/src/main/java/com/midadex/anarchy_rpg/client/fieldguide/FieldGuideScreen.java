package com.midadex.anarchy_rpg.client.fieldguide;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The Field Guide; an arriving journal page may take its place. */
public class FieldGuideScreen extends Screen {
    public FieldGuideScreen() {
        super(Component.empty());
    }
}
