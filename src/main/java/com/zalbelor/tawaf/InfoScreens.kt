package com.zalbelor.tawaf

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/** Shown while the server data has not arrived, or could not be had. */
@Composable
fun LoadingText(modifier: Modifier = Modifier) {
    Text("در حال دریافت اطلاعات…", modifier = modifier.padding(16.dp))
}

@Composable
fun GuideScreen(navController: NavController, appData: AppData?) {
    Scaffold(topBar = { SimpleTopBar("آموزش", navController) }) { pad ->
        if (appData == null) {
            LoadingText(Modifier.padding(pad))
        } else {
            LazyColumn(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                itemsIndexed(appData.guides) { index, guide ->
                    Card(Modifier.fillMaxWidth().clickable { navController.navigate("guide_detail/$index") }) {
                        Text(guide.title, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
                    }
                }
            }
        }
    }
}

@Composable
fun GuideDetailScreen(navController: NavController, guide: GuideItem?) {
    Scaffold(topBar = { SimpleTopBar(guide?.title ?: "آموزش", navController) }) { pad ->
        Text(
            guide?.content ?: "این آموزش در دسترس نیست",
            modifier = Modifier.padding(pad).verticalScroll(rememberScrollState()).padding(16.dp),
            lineHeight = 26.sp
        )
    }
}

@Composable
fun FaqScreen(navController: NavController, appData: AppData?) {
    var openIndex by remember { mutableIntStateOf(-1) }
    Scaffold(topBar = { SimpleTopBar("سوالات", navController) }) { pad ->
        if (appData == null) {
            LoadingText(Modifier.padding(pad))
        } else {
            LazyColumn(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A tap shows that question's answer and hides the one open before.
                itemsIndexed(appData.faqs) { index, faq ->
                    Card(Modifier.fillMaxWidth().clickable { openIndex = if (openIndex == index) -1 else index }) {
                        Column(Modifier.padding(16.dp)) {
                            Text(faq.question, fontWeight = FontWeight.Bold)
                            if (openIndex == index) Text(faq.answer, modifier = Modifier.padding(top = 8.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun DuasScreen(navController: NavController, appData: AppData?, viewModel: AppViewModel) {
    val arabicScale by viewModel.arabicFontScale.collectAsState()
    Scaffold(topBar = { SimpleTopBar("ادعیه", navController) }) { pad ->
        if (appData == null) {
            LoadingText(Modifier.padding(pad))
        } else {
            LazyColumn(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(appData.duas) { dua ->
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp)) {
                            Text(dua.title, fontWeight = FontWeight.Bold)
                            Text(
                                dua.arabic,
                                fontFamily = NabiFont,
                                fontSize = (22 * arabicScale).sp,
                                lineHeight = (36 * arabicScale).sp,
                                color = MaterialTheme.colorScheme.primary,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
                            )
                            Text(dua.translation)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun ProhibitionsScreen(navController: NavController) {
    val prohibitions = listOf(
        "شکار حیوانات صحرایی",
        "آمیزش جنسی و هر کاری که مقدمه آن باشد",
        "عقد کردن برای خود یا دیگری",
        "استمنا",
        "استعمال بوی خوش",
        "پوشیدن لباس دوخته (آقایان)",
        "سرمه کشیدن",
        "نگاه کردن در آینه",
        "پوشیدن چیزی که تمام روی پا را بپوشاند (آقایان)",
        "فسوق: دروغ، دشنام و فخرفروشی",
        "جدال: قسم خوردن به «لا والله» و «بلی والله»",
        "کشتن جانورانی که در بدن ساکن‌اند",
        "انگشتر به دست کردن برای زینت",
        "پوشیدن زیور برای زینت (بانوان)",
        "روغن مالیدن به بدن",
        "ازاله مو از بدن",
        "پوشاندن سر (آقایان)",
        "پوشاندن صورت (بانوان)",
        "سایه قرار دادن بالای سر در حال حرکت (آقایان)",
        "بیرون آوردن خون از بدن",
        "ناخن گرفتن",
        "کندن دندان",
        "کندن یا بریدن گیاه و درخت حرم",
        "همراه داشتن سلاح"
    )
    Scaffold(topBar = { SimpleTopBar("محرمات احرام", navController) }) { pad ->
        LazyColumn(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            itemsIndexed(prohibitions) { index, item -> Text("${index + 1}. $item") }
        }
    }
}

@Composable
fun ContactScreen(navController: NavController) {
    val uriHandler = LocalUriHandler.current
    val ways = listOf(
        "ایمیل" to stringResource(R.string.contact_email),
        "تلفن" to stringResource(R.string.contact_phone),
        "وب‌سایت" to stringResource(R.string.contact_website)
    )
    Scaffold(topBar = { SimpleTopBar("تماس با ما", navController) }) { pad ->
        Column(Modifier.padding(pad).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each link goes to the system, which opens the mail, phone or web app for it.
            ways.forEach { (label, uri) ->
                Card(Modifier.fillMaxWidth().clickable { uriHandler.openUri(uri) }) {
                    Column(Modifier.padding(16.dp)) {
                        Text(label, fontWeight = FontWeight.Bold)
                        Text(uri.substringAfter(':').trimStart('/'))
                    }
                }
            }
        }
    }
}
