/*
 * Colouring scanner for the default partition, built from two rules tried in order: whitespace
 * first, then OutOfBoundsRule, whose matches get the ignored-text colour. The token provider is
 * created before setRules runs, since setRules needs it.
 */
package jp.quadevex.f77editorplugin.editor.scanner;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.internal.ColoredTokenProvider;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.text.rules.OutOfBoundsRule;
import jp.quadevex.f77editorplugin.text.rules.WhitespaceRule;
import jp.quadevex.f77editorplugin.text.scanners.ExtendRuleBasedScanner;

import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class DefaultPresentationScanner extends ExtendRuleBasedScanner {
	private ColoredTokenProvider tokenProvider;

	public DefaultPresentationScanner(ColorManager colorManager) {
		this.tokenProvider = new ColoredTokenProvider(colorManager);
		setRules();
	}

	public void setRules() {
		List<IRule> ruleList = new ArrayList<IRule>();
		// Whitespace yields Token.UNDEFINED, so it gets no colour of its own.
		ruleList.add(new WhitespaceRule(Token.UNDEFINED));
		IToken obToken = tokenProvider.getForeColorToken(PreferenceManager.Keys.COLOR_IGNORE_TEXT);
		// The token's foreground is read from the COLOR_IGNORE_TEXT preference key.
		ruleList.add(new OutOfBoundsRule(obToken));
		setRules(ruleList.toArray(new IRule[ruleList.size()]));
	}
}
