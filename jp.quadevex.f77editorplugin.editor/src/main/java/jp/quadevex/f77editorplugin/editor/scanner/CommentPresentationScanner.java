/*
 * Syntax colouring scanner for comment partitions: one rule marks comment lines with the
 * preference-driven comment colour in italics. The constructor stores the colour manager before
 * calling setRules, because setRules reads that field to build the token.
 */
package jp.quadevex.f77editorplugin.editor.scanner;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.internal.ColoredTokenProvider;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.rules.LineCommentRule;
import jp.quadevex.f77editorplugin.text.scanners.ExtendRuleBasedScanner;

import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.swt.SWT;

public class CommentPresentationScanner extends ExtendRuleBasedScanner {
	private ColorManager colorManager;

	public CommentPresentationScanner(ColorManager colorManager) {
		this.colorManager = colorManager;
		setRules();
	}

	public void setRules() {
		// The token takes its foreground from the COLOR_COMMENT preference key and adds the italic
		// style.
		IToken token = new ColoredTokenProvider(colorManager).getForeColorStyledToken(PreferenceManager.Keys.COLOR_COMMENT, SWT.ITALIC);
		List<IRule> ruleList = new ArrayList<IRule>();
		ruleList.add(new LineCommentRule(token));
		setRules(ruleList.toArray(new IRule[ruleList.size()]));
	}

}
