/*
 * Shows a debug screen that lists published articles from three stores in three sections: What's
 * New, Learn More and Announcements. On first composition it starts three independent fetches, and
 * each one fills its own nullable state. Null means still loading, so each section shows a spinner
 * until its list arrives, then either its rows or an empty message. Each list is mapped into
 * ArticleRowData and rendered by articleItems through ArticleRow. The first two sections pass the
 * article id to onArticleOpen, while announcements open through the news store itself, and the
 * back button calls onBrowse.
 */
package app.debug2

import app.uni.models.ContextualArticle
import app.tour2.ContextualArticleStore
import app.tour2.WhatsNewStore
import app.news.NewsArticle
import app.article.loader.NewsArticlesStore
import app.theme.AppColors
import app.ui.border.rememberScrollHandoff
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

// ── UniDebugArticlesListView ──────────────────────────────────────────────────

@Composable
fun UniDebugArticlesListView(
    onBrowse: () -> Unit,
    onArticleOpen: (String) -> Unit,
) {
    val whatsNewStore     = koinInject<WhatsNewStore>()
    val contextualStore   = koinInject<ContextualArticleStore>()
    val newsArticlesStore = koinInject<NewsArticlesStore>()
    val context           = LocalContext.current
    // This scope belongs to the composition, so coroutines started from it are cancelled when the
    // screen leaves; the announcement click handlers use it too.
    val scope             = rememberCoroutineScope()

    // null until the store has delivered its list
    var whatsNewArticles   by remember { mutableStateOf<List<ContextualArticle>?>(null) }
    var learnMoreArticles  by remember { mutableStateOf<List<ContextualArticle>?>(null) }
    var announcements      by remember { mutableStateOf<List<NewsArticle>?>(null) }

    // Fetch published articles from all 3 stores on first load
    LaunchedEffect(Unit) {
        // Three separate launches let the fetches run concurrently, so a slow store does not hold
        // back the other sections; each assignment causes a recomposition that moves only its own
        // section out of loading.
        scope.launch { whatsNewArticles = whatsNewStore.fetchPublishedArticles() }
        scope.launch { learnMoreArticles = contextualStore.fetchPublishedArticles() }
        scope.launch { announcements = newsArticlesStore.fetchPublishedArticles() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.background)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onBrowse,
                ) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = Color.White,
                    )
                }
                Text(
                    text = "Browse Published Articles",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(start = 4.dp),
                )
            }

            // The same listState goes to both the LazyColumn and rememberScrollHandoff, so the
            // nested-scroll connection sees the scroll position the list actually uses.
            val listState = rememberLazyListState()

            LazyColumn(
                modifier = Modifier
                    .nestedScroll(rememberScrollHandoff(listState = listState))
                    .fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = 32.dp),
            ) {
                item {
                    SectionHeader("What's New")
                }

                // The subtitle is the part of publishDate before the first "T" (for example,
                // "YYYY-MM-DDThh:mm" gives "YYYY-MM-DD"). A string without "T" comes back whole
                // from split, so the phase name is used only when publishDate is null.
                articleItems(
                    articles = whatsNewArticles,
                    rows = whatsNewArticles.orEmpty().mapTo(ArrayList()) { article ->
                        ArticleRowData(
                            title = article.title,
                            subtitle = article.publishDate?.split("T")?.firstOrNull() ?: article.phase.name,
                            onClick = { onArticleOpen(article.id) },
                        )
                    },
                )

                item {
                    SectionHeader("Learn More")
                }

                // Unlike the other two sections, this one has no phase fallback, so an article
                // without publishDate gets a null subtitle and its row shows only the title.
                articleItems(
                    articles = learnMoreArticles,
                    rows = learnMoreArticles.orEmpty().mapTo(ArrayList()) { article ->
                        ArticleRowData(
                            title = article.title,
                            subtitle = article.publishDate?.split("T")?.firstOrNull(),
                            onClick = { onArticleOpen(article.id) },
                        )
                    },
                )

                item {
                    SectionHeader("Announcements")
                }

                // Announcements are opened by the news store with the Android context rather than
                // by onArticleOpen, inside a coroutine from the composition scope.
                articleItems(
                    articles = announcements,
                    rows = announcements.orEmpty().mapTo(ArrayList()) { article ->
                        ArticleRowData(
                            title = article.title,
                            subtitle = article.publishDate?.split("T")?.firstOrNull() ?: article.phase.name,
                            onClick = { scope.launch { newsArticlesStore.openArticle(context, article.id) } },
                        )
                    },
                )
            }
        }
    }
}

/**
 * Picks one of three states per section. If articles is null, it shows a loading placeholder; if
 * the list arrived but rows is empty, it shows "No published articles"; otherwise it adds one item
 * per row. The null check must come first, because callers build rows from orEmpty(), so rows is
 * also empty while loading. The articles parameter is read only for that null check.
 */
fun LazyListScope.articleItems(
    articles: List<*>?,
    rows: ArrayList<ArticleRowData>,
) {
    if (articles == null) {
        item { SectionPlaceholder(isRefreshing = true) }
    } else if (rows.isEmpty()) {
        item { SectionPlaceholder(isRefreshing = false) }
    } else {
        // No key is given, so the lazy list tracks rows by position within this section.
        items(rows) { data ->
            ArticleRow(data = data)
        }
    }
}

@Composable
fun SectionHeader(text: String) {
    // The label is uppercased before display, so "What's New" shows as "WHAT'S NEW".
    Text(
        text = text.uppercase(),
        color = Color.White.copy(alpha = 0.6f),
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
    )
}

@Composable
fun SectionPlaceholder(isRefreshing: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The loading text is drawn at 0.6 alpha and the empty message dimmer at 0.4, which keeps
        // the two states visually distinct.
        if (isRefreshing) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp,
                color = Color.White.copy(alpha = 0.6f),
            )
            Text("Loading…", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
        } else {
            Text("No published articles", color = Color.White.copy(alpha = 0.4f), fontSize = 14.sp)
        }
    }
}

@Composable
fun ArticleRow(data: ArticleRowData) {
    // Modifier order matters here. The outer padding acts as a margin, clip comes before
    // background and clickable so the tint and ripple stay inside the rounded shape, and the inner
    // padding sits inside the clickable area so the whole card responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.accent.copy(alpha = 0.08f))
            .clickable { data.onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Text(
            text = data.title,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        // The subtitle line is left out entirely when it is null rather than drawn empty, so rows
        // without a date or phase are shorter.
        data.subtitle?.let {
            Text(text = it, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}
