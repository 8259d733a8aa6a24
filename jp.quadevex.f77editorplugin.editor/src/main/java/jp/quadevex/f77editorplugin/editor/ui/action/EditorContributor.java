package jp.quadevex.f77editorplugin.editor.ui.action;

import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * エディタのアクションバー設定
 */
public class EditorContributor extends EditorActionBarContributor {}
