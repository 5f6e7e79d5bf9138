/*
 * Contract for collage views: a menu controller supplies services, and a list of server
 * attachments fills the layout.
 */
package com.ralvevex.app13381.view.collage;

import com.ralvevex.app13381.activity.menu.MenuController;
import com.ralvevex.app13381.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController menuController);

    void setAttachments(List<ServerAttachment> images);
}
